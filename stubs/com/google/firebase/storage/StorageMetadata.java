// Stand-in for Firebase Storage's StorageMetadata: generation and MD5 hash of a stored object.
package com.google.firebase.storage;

public class StorageMetadata {
    private final String generation;
    private final String md5Hash;

    StorageMetadata(String generation, String md5Hash) {
        this.generation = generation;
        this.md5Hash = md5Hash;
    }

    public String getGeneration() {
        return generation;
    }

    public String getMd5Hash() {
        return md5Hash;
    }
}
