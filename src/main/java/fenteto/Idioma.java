/*
 * Supplies user-interface strings in English or Spanish, picked on each call from the device's
 * microedition.locale property. Each STR_ constant is a column index into every row of cadenas,
 * and the position of a prefix in idiomas is the row it selects. getString matches the locale
 * against those prefixes and falls back to the English row when nothing matches or the property is
 * missing.
 */
package fenteto;

public class Idioma {

    /**
     * Values run from 0 to 38 with no gaps; a new string needs a new constant and an entry at that
     * position in every row of cadenas.
     */
    public static final int STR_ABRIR = 0;
    public static final int STR_BUSCAR = 1;
    public static final int STR_NUEVO = 2;
    public static final int STR_GUARDAR = 3;
    public static final int STR_DOSIS = 4;
    public static final int STR_ELIMINAR = 5;
    public static final int STR_SALIR = 6;
    public static final int STR_INFORMACION = 7;
    public static final int STR_ACERCADE = 8;
    public static final int STR_REGRESAR = 9;
    public static final int STR_CANCELAR = 10;
    public static final int STR_LISTADOFARMACOS = 11;
    public static final int STR_DATOSFARMACO = 12;
    public static final int STR_NOMBRE = 13;
    public static final int STR_PRINCIPIOACTIVO = 14;
    public static final int STR_CLASIFICACION = 15;
    public static final int STR_USOEN = 16;
    public static final int STR_CONTROL = 17;
    public static final int STR_CONTROLADO = 18;
    public static final int STR_NOCONTROLADO = 19;
    public static final int STR_INDICACIONES = 20;
    public static final int STR_CONTRAINDICACIONES = 21;
    public static final int STR_PRECAUCIONES = 22;
    public static final int STR_VIADEADMINISTRACION = 23;
    public static final int STR_NOTAS = 24;
    public static final int STR_REGISTRODEFARMACO = 25;
    public static final int STR_LISTADODEDOSIS = 26;
    public static final int STR_DOSISPARA = 27;
    public static final int STR_INFORMACIONDEREGISTRO = 28;
    public static final int STR_DISPONIBLES = 29;
    public static final int STR_MSGSINNOMBRE = 30;
    public static final int STR_MSGELIMINADO = 31;
    /**
     * The English and Spanish texts for this index end with a space, and those for the next index
     * begin with one, so text joined between them stays spaced.
     */
    public static final int STR_MSGELIMINAR1 = 32;
    public static final int STR_MSGELIMINAR2 = 33;
    public static final int STR_MSGSINDOSIS = 34;
    public static final int STR_RESULTADOS = 35;
    public static final int STR_REGISTROS = 36;
    public static final int STR_NINGUNREGISTRO = 37;
    public static final int STR_ENVIAR = 38;
    /*
     * This are the resources, grouped per languages
     */
    static final private String[] idiomas = {
        //
        // Ingles.
        //
        "en",
        //
        // Español
        //
        "es"
    };
    /**
     * Rows follow idiomas: row 0 is English and row 1 is Spanish. Each row has 39 entries, one per
     * STR_ constant, in the same order.
     */
    static final private String[][] cadenas = {
        // Ingles
        {"OPEN", "SEARCH", "NEW", "SAVE", "DOSE", "DELETE", "EXIT", "INFORMATION", "ABOUT", "BACK",
            "CANCEL", "RECORDS LIST", "DROUG DATA", "NAME", "ACTIVE SUSTANCE", "CLASSIFICATION",
            "FOR USE IN", "CONTROL", "CONTROLED", "NOT CONTROLED", "INDICATIONS", "CONTRAINDICATIONS",
            "CAUTIONS", "ADMINISTRATION", "NOTES", "DROUG CAPTURE", "DOSE LIST", "DOSE FOR", "RECORDS",
            "AVAILABLE", "PLEASE, WRITE A NAME AND ACTIVE SUSTANCE", "DELETED. PRESS BACK", "DELETE ",
            " FROM DATABASE?", "WRITE A DOSE", "RESULTS", "RECORDS", "NO RECORDS", "SEND VIA SMS"},
        // Español
        {"ABRIR", "BUSCAR", "NUEVO", "GUARDAR", "DOSIS", "ELIMINAR", "SALIR", "INFORMACION", "ACERCA DE", "REGRESAR",
            "CANCELAR", "LISTADO DE FENTETO", "DATOS DEL FARMACO", "NOMBRE", "PRINCIPIO ACTIVO", "CLASIFICACION",
            "USO EN", "CONTROL", "CONTROLADO", "NO CONTROLADO", "INDICACIONES", "CONTRAINDICACIONES",
            "PRECAUCIONES", "VIA DE ADMINISTRACION", "NOTAS", "REGISTRO DE FARMACO", "LISTADO DE DOSIS", "DOSIS PARA",
            "INFORMACION DE REGISTROS", "DISPONIBLES", "INGRESE EL NOMBRE DEL FARMACO Y PRINCIPIO ACTIVO",
            "REGISTRO ELIMINADO. PRESIONE REGRESAR", "¿ELIMINAR ", " DE LA BASE DE DATOS?", "ESCRIBA LA DOSIS",
            "RESULTADOS", "REGISTROS", "NINGUN REGISTRO", "ENVIAR COMO SMS"}
    };

    /**
     * Accesor
     * @param index - El indice al recurso requerido.
     * @return el recurso en el idioma del dispositivo, o en ingles si no esta disponible.
     */
    public static String getString(int index) {
        // The property is read on every call, so a locale change shows up on the next lookup; a
        // null property becomes empty, which starts with no prefix.
        String currentLocale = System.getProperty("microedition.locale");
        if (currentLocale == null) {
            currentLocale = "";
        }
        int n = -1;
        for (int i = 0; i < idiomas.length; i++) {
            // This is a prefix test: 'es-MX' or 'es' picks Spanish, 'en-US' picks English, and the
            // first match wins.
            if (currentLocale.startsWith(idiomas[i])) {
                n = i;
                break;
            }
        }
        // Example: locale 'fr-FR' matches nothing, n stays -1, and getString(STR_BUSCAR) returns
        // 'SEARCH'. An index outside 0 to 38 throws ArrayIndexOutOfBoundsException.
        if (n == -1) {
            return cadenas[0][index];
        } else {
            return cadenas[n][index];
        }
    }
}
