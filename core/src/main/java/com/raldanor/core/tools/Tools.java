/*
 * Static helpers for float clamping and bounds, 2D distance, random strings from fixed character
 * sets, reading classpath resources into strings, rounding toward zero, and parsing strings with
 * fallback defaults. FromString and ToString serialize through Java object streams and Base64, but
 * only while the public allowSerialize flag is true.
 */
package com.raldanor.core.tools;

import com.raldanor.core.Boot;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Scanner;

public class Tools {

    /**
     * The max check runs before the min check, so when _min is greater than _max the result is
     * _min. For example, clampVar(5, 10, 2) gives 5 → 2 → 10.
     */
    public static float clampVar(float var, float _min, float _max) {
        if(var > _max)
            var = _max;
        if(var < _min)
            var = _min;
        return var;
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }

    /**
     * Returns the smaller of the two values, so value acts as an upper cap: setLargest(8, 5) is 5
     * and setLargest(3, 5) is 3.
     */
    public static float setLargest(float original, float value) {
        float _value = original;
        if(_value > value)
            _value = value;
        return _value;
    }

    /**
     * Returns the larger of the two values, so value acts as a lower bound: setSmallest(2, 5) is 5
     * and setSmallest(7, 5) is 7.
     */
    public static float setSmallest(float original, float value) {
        float _value = original;
        if(_value < value)
            _value = value;
        return _value;
    }

    /**
     * A length of zero or less skips the loop and returns "".
     */
    public static String RandomChars(int length) {
        String result = "";
        for(int i = 0; i < length; i++) {
            String setOfCharacters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890-=[];,./!@#%^&*()_+{}|:<>?";
            // Rounding random()*(len-1) gives an index from 0 to len-1. The first and last
            // characters each get only half a rounding interval, so they come up half as often as
            // the others.
            int randomInt = (int) Math.round(Math.random() * (setOfCharacters.length() - 1));
            result += String.valueOf(setOfCharacters.charAt(randomInt));
        }
        return result;
    }

    public static String RandomSafeChars(int length) {
        String result = "";
        for(int i = 0; i < length; i++) {
            String setOfCharacters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890-";
            int randomInt = (int) Math.round(Math.random() * (setOfCharacters.length() - 1));
            result += String.valueOf(setOfCharacters.charAt(randomInt));
        }
        return result;
    }

    /**
     * Resolves location relative to the Boot class and joins lines with no separator between them.
     * Any exception, including a missing resource that gives a null stream, is swallowed, and the
     * method returns whatever was read so far, often "". It also prints whether the stream was
     * found.
     */
    public static String readClassFile(String location) {
        String _text = "";
        try {
            InputStream stream = Boot.class.getResourceAsStream(location);
            System.out.println(stream != null);
            try (BufferedReader in = new BufferedReader(new InputStreamReader(stream))) {
                String inputLine;
                while((inputLine = in.readLine()) != null) {
                    _text += inputLine;
                }
            }
        }
        catch(Exception e) {
        }
        return _text;
    }

    public static String loadResource(String fileName) throws Exception {
        String result;
        try (InputStream in = Tools.class.getResourceAsStream(fileName);
             Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token. An empty resource has no token, and next() throws.
            result = scanner.useDelimiter("\\A").next();
        }
        System.out.print(result);
        return result;
    }

    /**
     * Truncates toward zero: -2.7 becomes -2.0 and 2.7 becomes 2.0.
     */
    public static double RoundToZero(double val) {
        if(val < 0)
            return Math.ceil(val);
        else
            return Math.floor(val);
    }

    /**
     * Returns Default when string is null or empty, and otherwise returns string unchanged. A
     * blank string such as " " is kept.
     */
    public static String Default(String string, String Default) {
        String result = "";
        try {
            result = string;
        }
        catch(Exception e) {
        }
        if(result == null || result.equals(""))
            result = Default;
        return result;
    }

    /**
     * Any parse failure gives Default, including null, "1.5" and values outside the int range.
     * "12" gives 12.
     */
    public static int Default(String value, int Default) {
        int result = Default;
        try {
            result = Integer.parseInt(value);
        }
        catch(Exception e) {
            result = Default;
        }
        return result;
    }

    /**
     * Float.parseFloat trims surrounding whitespace and accepts forms such as "1.5" or "1e3". A
     * null value throws inside the try and yields Default.
     */
    public static float Default(String value, float Default) {
        float result = Default;
        try {
            result = Float.parseFloat(value);
        }
        catch(Exception e) {
            result = Default;
        }
        return result;
    }
    
    /**
     * Public static switch. While it is false, FromString returns null and ToString returns a
     * fixed message instead of encoded data.
     */
    public static boolean allowSerialize = false;
    
    public static Object FromString(String s) throws IOException,
                                                     ClassNotFoundException {
        Object o = null;
        if(allowSerialize) {
            // Invalid Base64 makes decode throw IllegalArgumentException, which is not caught here
            // and reaches the caller.
            byte[] data = Base64.getDecoder().decode(s);
            ObjectInputStream ois = new ObjectInputStream(
                                                          new ByteArrayInputStream(data));
            o = ois.readObject();
            ois.close();
        }
        return o;
    }
    
    public static String ToString(Serializable o) throws IOException {
        String data = "allowSerialize is turned off";
        if(allowSerialize) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(o);
            // The stream is closed before toByteArray so buffered object bytes are flushed into
            // baos.
            oos.close();
            data = Base64.getEncoder().encodeToString(baos.toByteArray());
        }
        return data;
    }
    
}
