/*
 * Shows a help dialog with no title bar whose text is chosen by a key from the caller, and closes
 * it when its OK button is tapped. The constructor stores the key, and onCreate builds the window.
 * selector_texto then replaces the key with the matching Spanish message, which comes from a field
 * here or, for one key, from a string resource. Last, the result goes into the text view.
 */
package com.rentevex.track;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class VentanaExplicacion extends Dialog implements View.OnClickListener{

    private String mensaje1 = "Recuerda que para hacer uso de los comandos, debes contar con saldo disponible para el envio de SMS.";
    private String mensaje2 = "Comandos de configuracion, estos comandos se usan para configurar los reportes que envia PTP-TRACK.";
    private String mensaje3 = "Apagado remoto \n d";
    private String mensaje4 =  "Geocerca \n Las geocercas se usan para vigilar la entrada y salida de su vehiculo en un area determinada. \n\n PASOS PARA LA CREACIÓN DE UNA GEOCERCA  \n\n1.) Selecciona el punto donde deseas ejercer el control. \n\n2.) Fija un radio adecuado en metros, recuerda que solamente cuando EL GPS pase por dicha circunferencia se producira el evento de salida o entrada segun sea el caso. \n\n3.) Elige el reporte que deseas recibir en el punto elegido. Es decir 'entrada' solo reportara cuando  EL GPS este fuera de la zona e ingrese activity esta.\n\n4.) Presiona el boton Crear y recuerda que debes contar con saldo para la creacion de la Geocerca";
    private String mensaje5 = "Para hacer uso de los comandos de TU GPS, debes configurar aca el numero del celular desde donde usas la aplicacion \n\nEl numero seleccionado sera desde el unico numero al cual se le podra enviar el comando de apagado remoto";
    private String mensaje7 = "Este comando te informa cuando EL GPS exceda la velocidad máxima.\n";
    /**
     * Holds the key given to the constructor until selector_texto overwrites it with the text to
     * display, so the same field serves both roles.
     */
    private String llamado;
    public Context c;
    Button btn_ok;
    TextView txt_explicacion;

    public VentanaExplicacion(Context c,String llamado) {
        super(c);
        this.c = c;
        this.llamado=llamado;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window features are requested before setContentView, since Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_SWIPE_TO_DISMISS);
        setContentView(R.layout.ventana_explicacion);
        // This must run before setText below because it turns the key into its message; without it
        // the raw key would be displayed.
        selector_texto();
        btn_ok= (Button) findViewById(R.id.btn_ok);
        txt_explicacion= (TextView) findViewById(R.id.txt_explicacion);
        btn_ok.setOnClickListener(this);
        txt_explicacion.setText(llamado);
    }
    /**
     * A key that matches no case leaves llamado unchanged, so the key itself is shown. A null key
     * throws, as a switch on a null String does.
     */
    public void selector_texto(){
        switch(llamado){
            case"menu_click_inicial":
                llamado=mensaje1;
                break;
            case"MenuLongClick":
                llamado=mensaje2;
                break;
            case"menu_click_apagado":
                llamado=mensaje3;
                break;
            case"adentro_de_geocerca":
                llamado=mensaje4;
                break;
            case"adentro_sos":
                llamado=mensaje5;
                break;
            case"inicio":
                llamado=c.getString(R.string.mensaje_inicio);
                break;
            case"velocidad":
                llamado=mensaje7;
                break;
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btn_ok:
                dismiss();
                break;
        }

    }
}
