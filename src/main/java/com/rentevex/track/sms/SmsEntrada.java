/*
 * Handles incoming SMS broadcasts that come from a vehicle's SIM number. onReceive joins the
 * bodies of all message parts and loads vehicle rows from DatabaseHandler. For each row whose SIM
 * column equals the sender, it deletes the inbox copy, passes the text and that row's fields to
 * seleccionarParseo, and aborts the broadcast. Any exception, such as a null action, is logged and
 * ends processing.
 */
package com.rentevex.track.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

import com.rentevex.track.DatabaseHandler;

import java.util.ArrayList;

public class SmsEntrada extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            StringBuilder sb = new StringBuilder();

            if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
                SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
                String trama = "";
                String dispOriginAdd = "";
                for (SmsMessage message : messages) {
                    // Only the last part's address is kept, while every part's body is appended in
                    // order to rebuild the full text.
                    dispOriginAdd = message.getDisplayOriginatingAddress();
                    trama = message.getDisplayMessageBody();
                    sb.append(trama);
                }

                DatabaseHandler db = new DatabaseHandler(context);
                ArrayList<ArrayList<String>> tabla_vehiculo = db.getvehiculoDetails();

                // Only messages coming from a registered vehicle's SIM number are handled
                for (int i = 0; i < tabla_vehiculo.size(); i++) {
                    String n_placa = tabla_vehiculo.get(i).get(0);
                    String clave = tabla_vehiculo.get(i).get(1);
                    String tipo = tabla_vehiculo.get(i).get(2);
                    String device = tabla_vehiculo.get(i).get(3);
                    String numeroSim = tabla_vehiculo.get(i).get(4);
                    // Columns are read by position up to index 7, so a row with fewer than eight
                    // entries throws into the outer catch and ends the loop.
                    String not1 = tabla_vehiculo.get(i).get(6);
                    String not2 = tabla_vehiculo.get(i).get(7);
                    // There is no break, so duplicate SIM numbers make the message be deleted and
                    // parsed once per matching row.
                    if (numeroSim.equals(dispOriginAdd)) {
                        deleteSmsInbox(context, dispOriginAdd, sb.toString());
                        seleccionarParseo(context, dispOriginAdd, sb.toString(), n_placa, tipo, device, not1, not2);
                        abortBroadcast();

                    }
                }
            }
        } catch (Exception e) {
            // Log the exception
            Log.e("sms recibido", "Exception smsrecibido" + e);

        }
    }

    public static void deleteSmsInbox(Context context, String number, String body)
    {
        // Matches address and body exactly; any failure is ignored.
        try {
            context.getContentResolver()
                    .delete(Uri.parse("content://sms/inbox"), "address = ? and body = ?", new String[]{ number, body });
        }catch(Exception e){
        }
    }



    private void seleccionarParseo(Context context, String dispOriginAdd, String trama, String n_placa, String tipo, String device, String not1, String not2) {
        ParseoSms parseoSms = new ParseoSms();
        ParseoSmsCoban parseoSmsCoban = new ParseoSmsCoban();

        // Matching is a case-sensitive substring test: a device value of "GPS COBAN" goes to
        // ParseoSmsCoban, anything else to ParseoSms.
        if (device.contains("COBAN")) {
            parseoSmsCoban.parseoSmsInterno(dispOriginAdd, trama, context, n_placa, tipo, not1, not2);
        } else {
            parseoSms.parseo_sms_interno(dispOriginAdd, trama, context, n_placa, tipo, not1, not2);
        }
    }

}
