// Stand-in for the Chinaums UnifyPay plugin (com.chinaums.pppay), payment: only the members the app calls.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
