/*
 * Stand-in for Firebase Auth (com.google.firebase:firebase-auth), which is not served: one
 * instance holding the signed-in user. Nothing in the app signs in, so getCurrentUser() stays null
 * until something does; signOut() clears it.
 */
package com.google.firebase.auth;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
