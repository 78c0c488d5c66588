/*
 * Holds one drug record as eleven fields and converts it to and from the '|'-delimited text kept
 * in the record store. descarga parses that text and carga rebuilds it, both in the order nombre,
 * clave, principio, clasificacion, usoen, indicaciones, contraindicaciones, precauciones,
 * via_administracion, notas, control, so the two must change together. control is the only int
 * field and the only one with no delimiter after it.
 */
package fenteto;

public class Farmaco {
    private String principio;
    private String clave;
    private String nombre;
    private String clasificacion;
    private String usoen;
    private String indicaciones;
    private String contraindicaciones;
    private String precauciones;
    private String via_administracion;
    private String notas;
    private int control;
    /**
     * Arguments follow the stored field order.
     */
    public Farmaco(String nombre, String clave, String principio,
            String clasificacion, String usoen, String indicaciones,
            String contraindicaciones, String precauciones,
            String via_administracion, String notas, int control) {
        this.nombre = nombre;
        this.clave = clave;
        this.principio = principio;
        this.clasificacion = clasificacion;
        this.usoen = usoen;
        this.indicaciones = indicaciones;
        this.contraindicaciones = contraindicaciones;
        this.via_administracion = via_administracion;
        this.precauciones = precauciones;
        this.notas = notas;
        this.control = control;
    }
    public Farmaco(byte[] datos) {
        // Decoding uses the default charset, the same one String.getBytes uses when FarmaRms
        // writes a record.
        descarga(new String(datos));
    }
    // Separa los campos del registro, delimitados por '|'.
    public void descarga(String texto) {
        // Icampo is where the current field starts and Fcampo is the '|' that ends it; each step
        // takes the text between them and moves Icampo past the delimiter. For 'A|B|...', nombre
        // spans 0 to 1 and Icampo becomes 2. A field that contains '|' shifts every later field,
        // and a missing delimiter makes indexOf return -1, so substring throws.
        int Icampo = 0;
        int Fcampo = 0;
        // 1.- Nombre...
        Fcampo = texto.indexOf('|', Icampo);
        nombre = texto.substring(Icampo, Fcampo);
        Icampo = Fcampo + 1;
        // 2.- Clave...
        Fcampo = texto.indexOf('|', Icampo);
        clave = texto.substring(Icampo, Fcampo);
        Icampo = Fcampo + 1;
        // 3.- Principio activo...
        Fcampo = texto.indexOf('|', Icampo);
        principio = texto.substring(Icampo, Fcampo);
        Icampo = Fcampo + 1;
        // 4.- Clasificación...
        Fcampo = texto.indexOf('|', Icampo);
        clasificacion = texto.substring(Icampo, Fcampo);
        Icampo = Fcampo + 1;
        // 5.- Uso en...
        Fcampo = texto.indexOf('|', Icampo);
        usoen = texto.substring(Icampo, Fcampo);
        Icampo = Fcampo + 1;
        // 6.- Indicaciones...
        Fcampo = texto.indexOf('|', Icampo);
        indicaciones = texto.substring(Icampo, Fcampo);
        Icampo = Fcampo + 1;
        // 7.- Contraindicaciones...
        Fcampo = texto.indexOf('|', Icampo);
        contraindicaciones = texto.substring(Icampo, Fcampo);
        Icampo = Fcampo + 1;
        // 8.- Precauciones...
        Fcampo = texto.indexOf('|', Icampo);
        precauciones = texto.substring(Icampo, Fcampo);
        Icampo = Fcampo + 1;
        // 9.- Vía de administración ...
        Fcampo = texto.indexOf('|', Icampo);
        via_administracion = texto.substring(Icampo, Fcampo);
        Icampo = Fcampo + 1;
        // 10.- Notas...
        Fcampo = texto.indexOf('|', Icampo);
        // Fcampo still points at the tenth '|', so control is all the text after it; a non-numeric
        // tail throws NumberFormatException.
        notas = texto.substring(Icampo, Fcampo);
        // Último campo, hasta el final del texto.
        control = Integer.parseInt(texto.substring(Fcampo + 1, texto.length()));
    }
    // Une los campos en un registro delimitado por '|'.
    public String carga() {
        // StringBuffer is used because CLDC has no StringBuilder; a null field is appended as the
        // text 'null'.
        StringBuffer sbDatos = new StringBuffer();
        sbDatos.append(nombre);
        sbDatos.append('|');
        sbDatos.append(clave);
        sbDatos.append('|');
        sbDatos.append(principio);
        sbDatos.append('|');
        sbDatos.append(clasificacion);
        sbDatos.append('|');
        sbDatos.append(usoen);
        sbDatos.append('|');
        sbDatos.append(indicaciones);
        sbDatos.append('|');
        sbDatos.append(contraindicaciones);
        sbDatos.append('|');
        sbDatos.append(precauciones);
        sbDatos.append('|');
        sbDatos.append(via_administracion);
        sbDatos.append('|');
        sbDatos.append(notas);
        sbDatos.append('|');
        // No delimiter follows control, because descarga reads it up to the end of the text.
        sbDatos.append(Integer.toString(control));
        return sbDatos.toString();
    }
    
    public String getNombre() {
        return nombre;
    }
    public String getPrincipio() {
        return principio;
    }
    public String getClave() {
        return clave;
    }
    public String getClasificacion() {
        return clasificacion;
    }
    public String getUsoen() {
        return usoen;
    }
    public String getIndicaciones() {
        return indicaciones;
    }
    public String getContraindicaciones() {
        return contraindicaciones;
    }
    public String getPrecauciones() {
        return precauciones;
    }
    public String getvia_administracion() {
        return via_administracion;
    }
    public String getNotas() {
        return notas;
    }
    public int getControl() {
        return control;
    }
}
