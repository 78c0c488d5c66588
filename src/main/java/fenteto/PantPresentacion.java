/*
 * Shows a timed full-screen display chosen by id, then switches to siguiente. The constructor
 * makes the canvas current; each time it is shown, showNotify schedules a CuentaAtras task for
 * tiempo milliseconds. That task, a key press or a pointer press calls concluir, which cancels the
 * timer and shows siguiente. Ids 1, 2 and 4 draw a centred image; id 3 replaces the canvas with a
 * busy Alert.
 */
package fenteto;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Pantalla de presentacion con imagen.
 * id: 1 = splash, 2 = ListaFenteto, 3 = Buscando..., 4 = logo
 */
public class PantPresentacion extends Canvas {

    private int id;
    private Display display;
    private Displayable siguiente;
    private Alert aviso;
    /**
     * Milliseconds; the constructor replaces this default.
     */
    private int tiempo = 3000;
    /**
     * Each screen has its own Timer, whose background thread runs CuentaAtras.
     */
    private Timer t = new Timer();

    public PantPresentacion(Display display, Displayable siguiente, int id, int tiempo) {
        super();
        this.id = id;
        this.display = display;
        this.siguiente = siguiente;
        this.display.setCurrent(this);
        this.tiempo = tiempo;
    }

    private void concluir() {
        // Cancelling drops a pending countdown, so it does not call concluir again after a key or
        // pointer press has already moved on.
        t.cancel();
        display.setCurrent(siguiente);
    }

    protected void keyPressed(int codigo) {
        concluir();
    }

    protected void pointerPressed(int x, int y) {
        concluir();
    }

    protected void paint(Graphics g) {
        if (id == 1) {
            try {
                // The image is loaded on every repaint; a missing resource lands in the empty
                // catch and nothing is drawn.
                Image imgBackAndromeda = Image.createImage("/splash.png");
                // Centring example: a 240-pixel-wide screen and a 200-pixel-wide image give x =
                // (240 - 200) / 2 = 20.
                int xImgAndromeda = (this.getWidth() - imgBackAndromeda.getWidth()) / 2;
                int yImgAndromeda = (this.getHeight() - imgBackAndromeda.getHeight()) / 2;
                g.setColor(0xffffff);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
                g.drawImage(imgBackAndromeda, xImgAndromeda, yImgAndromeda, Graphics.TOP | Graphics.LEFT);
                // The backlight flashes on every repaint, not only the first.
                display.flashBacklight(500);
            } catch (Exception e) {
            }
        } else if (id == 2) {
            try {
                Image img_fondo = Image.createImage("/icon_list.png");
                int xbase = (this.getWidth() - img_fondo.getWidth()) / 2;
                int ybase = (this.getHeight() - img_fondo.getHeight()) / 2;
                g.setColor(0xffffff);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
                g.drawImage(img_fondo, xbase, ybase, Graphics.TOP | Graphics.LEFT);
                display.flashBacklight(500);
            } catch (Exception e) {
            }
        } else if (id == 3) {
                        // Indicador de busqueda en curso...
                        aviso = new Alert("Buscando/Searching");
                        aviso.setType (AlertType.INFO);
                        aviso.setIndicator (createIndicator());
                        // Poniendo un mensaje en medio.
                        aviso.setString("Espere/Wait");
                        // The alert hides after tiempo milliseconds, and Display then shows again
                        // whatever was current before it.
                        aviso.setTimeout(tiempo);
                        display.setCurrent(aviso);
        } else if (id == 4) {
            try {
                Image imgBackAndromeda = Image.createImage("/logo.png");
                int xImgAndromeda = (this.getWidth() - imgBackAndromeda.getWidth()) / 2;
                int yImgAndromeda = (this.getHeight() - imgBackAndromeda.getHeight()) / 2;
                // 0x00000 is black, unlike the white fill for ids 1 and 2.
                g.setColor(0x00000);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
                g.drawImage(imgBackAndromeda, xImgAndromeda, yImgAndromeda, Graphics.TOP | Graphics.LEFT);
                display.flashBacklight(500);
            } catch (Exception e) {
            }
        }
    }

    private Gauge createIndicator() {
        // Null label, non-interactive, indefinite range and CONTINUOUS_RUNNING make the form of
        // gauge an Alert accepts as its indicator.
        return new Gauge(null, false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING);
    }

    protected void showNotify() {
        t.schedule(new CuentaAtras(this), tiempo);
    }

    private static class CuentaAtras extends TimerTask {

        /**
         * A static nested class holding an explicit reference, so run can call the private
         * concluir.
         */
        private final PantPresentacion pantalla;

        private CuentaAtras(PantPresentacion pantalla) {
            this.pantalla = pantalla;
        }

        public void run() {
            // Runs on the timer thread, not the UI thread, and switches to siguiente through
            // Display.setCurrent.
            pantalla.concluir();
        }
    }
}
