// Stand-in for vivo Push (com.vivo.push), push: only the members the app calls.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
