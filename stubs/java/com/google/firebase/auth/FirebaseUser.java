/*
 * Stand-in for Firebase Auth's user type (com.google.firebase:firebase-auth), which is not served:
 * the type FirebaseAuth.getCurrentUser() returns. The app reads none of its members.
 */
package com.google.firebase.auth;

public abstract class FirebaseUser {
}
