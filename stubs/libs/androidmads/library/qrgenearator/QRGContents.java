// Stand-in for the QRGenerator library (androidmads.library.qrgenearator), which no registry here serves.
// Holds the content type constants the callers pass to QRGEncoder.
package androidmads.library.qrgenearator;

public final class QRGContents {

    private QRGContents() {
    }

    public static final class Type {
        /**
         * Only TEXT is defined here, while the library's Type also holds other content types such
         * as EMAIL and PHONE.
         */
        public static final String TEXT = "TEXT_TYPE";

        private Type() {
        }
    }
}
