/*
 * Fetches the signed-in user's owned software and builds a JSON array text of app records. run
 * posts the first three accountDetails entries as a form, reads ownedSoftware from the JSON reply,
 * then requests each ampersand-separated id and joins the returned objects. Progress and results
 * go into the static fields Library.serverResponse and Library.ownedSoftware. Any exception ends
 * the run and stores its text in serverResponse. The constructor ignores its Library argument.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Account;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

final class UserDataFetcher implements Runnable {
    UserDataFetcher(Library library) {
    }

    public final void run() {

        try{

            URL url = new URL("https://portal.example/account/login/gen1/getuserdata.php");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // HashMap fixes no order for the parameters; a null accountDetails entry makes
            // URLEncoder.encode throw, and the catch below reports it.
            Map<String, String> parameters = new HashMap<>();
            parameters.put("SESSIONID", (String) Account.accountDetails[0]);
            parameters.put("SESSIONKEY", (String) Account.accountDetails[1]);
            parameters.put("TOKEN", (String) Account.accountDetails[2]);
            StringJoiner sj = new StringJoiner("&");

            for(Map.Entry<String,String> entry : parameters.entrySet())
                sj.add(URLEncoder.encode(entry.getKey(), "UTF-8") + "="
                        + URLEncoder.encode(entry.getValue(), "UTF-8"));

            byte[] out = sj.toString().getBytes(StandardCharsets.UTF_8);
            int length = out.length;
            // The body is encoded before connecting, so the fixed streaming length is its exact
            // byte count rather than its character count.
            conn.setFixedLengthStreamingMode(length);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.connect();

            try(OutputStream os = conn.getOutputStream()) {
                os.write(out);
            }

            BufferedReader in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));

            JSONParser parser = new JSONParser();
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                System.out.println(inputLine);
                // Only lines starting with a brace are parsed as JSON; any other line overwrites
                // serverResponse with its raw text.
                if(inputLine.startsWith("{")){
                    JSONObject jsonObject = (JSONObject) parser.parse(inputLine);
                    Library.ownedSoftware = (String) jsonObject.get("ownedSoftware");

                    Library.serverResponse = "Loading App Panels";
                }else{
                    Library.serverResponse = inputLine;
                }

            }
            in.close();

            // An empty ownedSoftware skips the app requests; if ownedSoftware is null here, split
            // throws and the catch stores the error.
            if(!"".equals(Library.ownedSoftware)){

                String[] accountDataSplit = Library.ownedSoftware.split("&");
                String asd = "[";
                for(int e = 0; e < accountDataSplit.length; e++){

                    URL url2 = new URL("https://portal.example/apps/json.php?id="+accountDataSplit[e]);
                    HttpURLConnection conn2 = (HttpURLConnection) url2.openConnection();
                    conn2.setRequestMethod("GET");
                    conn2.setDoOutput(true);
                    conn2.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

                    conn2.connect();

                    BufferedReader in2 = new BufferedReader(
                            new InputStreamReader(conn2.getInputStream()));

                    String inputLine2;
                    while ((inputLine2 = in2.readLine()) != null) {
                        System.out.println(inputLine2);
                        if(inputLine2.startsWith("{")){
                            JSONObject jsonObject = (JSONObject) parser.parse(inputLine2);
                            // playType is compared as text, so a record with no playType yields
                            // "null" and is kept; only records whose playType is exactly pass are
                            // left out.
                            if(!String.valueOf(jsonObject.get("playType")).equals("pass")){
                                // A comma goes before every kept object except the first: for ids
                                // 3&7 with both kept the result is [{...},{...}], and with none
                                // kept it is [].
                                if(!asd.equals("[")){
                                    asd += ",";
                                }
                                asd += inputLine2;
                            }
                        }

                    }
                    in2.close();
                }

                asd += "]";

                // Both fields end up holding the same array text, which replaces the raw id list
                // in ownedSoftware.
                Library.serverResponse = asd;
                Library.ownedSoftware = asd;

            }

        } catch (Exception e) {
            e.printStackTrace();
            Library.serverResponse = e.toString();
        }

    }

}
