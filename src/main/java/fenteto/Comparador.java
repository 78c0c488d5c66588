/*
 * Orders records by plain String.compareTo of their bytes decoded with the default charset,
 * mapping the sign of the result onto RecordComparator's three constants.
 */
package fenteto;

import javax.microedition.rms.RecordComparator;

public class Comparador implements RecordComparator {
    public int compare(byte[] registro1, byte[] registro2) {
        int comparacion = (new String(registro1)).compareTo(new String(registro2));
        if (comparacion == 0) {
            return RecordComparator.EQUIVALENT;
        } else if (comparacion < 0) {
            return RecordComparator.PRECEDES;
        } else {
            return RecordComparator.FOLLOWS;
        }
    }
}
