// Stand-in for Firebase (com.google.firebase:firebase-common), push/analytics platform: only the members the app calls.
package com.google.firebase;

import android.content.Context;

/** Initialising connects to nothing; it only hands back the one app object. */
public class FirebaseApp {
    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
