// Stand-in for a type of iText's licensing add-on (not served here), written from the vendored
// licensing code that uses it. It loads no licence and reaches no licence server.
package com.itextpdf.licensing.base.reporting;

public class DataWithHash<T> {
    private final T data;
    private final String previousHash;

    public DataWithHash(T data, String previousHash) {
        this.data = data;
        this.previousHash = previousHash;
    }

    public T getData() {
        return data;
    }

    public String getPreviousHash() {
        return previousHash;
    }
}
