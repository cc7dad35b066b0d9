// Stand-in for Firebase Storage: a small working store that keeps objects as files in the app's
// local folder (files/firebase-storage), so an upload can be read back.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;
    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            File dir = new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), "firebase-storage");
            instance = new FirebaseStorage(dir);
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(root, "");
    }
}
