// Replacement for Firebase Realtime Database's DatabaseError (see FirebaseDatabase.kt). The
// in-memory database has no connection to lose and no rules to refuse a read, so none is raised.
package com.google.firebase.database

/**
 * Unlike Firebase's DatabaseError, this one has no getCode, getMessage or toException.
 */
class DatabaseError private constructor()
