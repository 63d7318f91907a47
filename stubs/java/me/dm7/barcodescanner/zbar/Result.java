// Stand-in for the camera barcode library's decoded result (no registry serves the library).
package me.dm7.barcodescanner.zbar;

public class Result {
    private final String contents;

    Result(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
