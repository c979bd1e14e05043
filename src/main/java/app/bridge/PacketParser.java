/*
 * Turns raw bytes into a hex string and parses such strings into a JSON object of device readings.
 * parsePacket picks a layout from marker substrings and reads hex fields at fixed offsets, and for
 * some layouts it first swaps their byte order with reverseHexPairs. decodeLevel maps a signed
 * level code onto a power-of-ten scale.
 */
package app.bridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringTable;

public class PacketParser {

    public static String toHex(byte[] buffer) {
        String data = "";
        String hex = "";
        for (int i = 0; i < buffer.length; ++i) {
            // Masking with 0xff maps a negative byte into 0 to 255, e.g. -1 becomes ff; a
            // one-digit result gets a prefix from the table.
            hex = Integer.toHexString(buffer[i] & 0xff);
            if (hex.length() == 1) {
                hex = StringTable.decode("", "") + hex;
            }
            data += hex;
        }
        return data;
    }

    public static JSONObject parsePacket(String string) {
        JSONObject result = new JSONObject();

        List<Integer> infraData = new ArrayList<>();

        // The bitwise | evaluates every test, so substring(4, 10) runs even when another marker
        // matches, and input shorter than 10 characters throws. When no marker matches, an empty
        // object is returned.
        if (string.contains(StringTable.decode("", "")) | string.substring(4, 4 + 6).contains(StringTable.decode("", "")) | string.contains(StringTable.decode("", "")) | string.contains(StringTable.decode("", ""))) {
            // These base fields are parsed for every layout before the branches, so characters 26
            // to 38 must be hex or a NumberFormatException reaches the caller, since only
            // JSONException is caught. E.g. "00FA" at 26 gives a battery of 25.0.
            double battery = Integer.parseInt(string.substring(4 + 22, 4 + 26), 16) / 10.0;

            int charger = Integer.parseInt(string.substring(4 + 26, 4 + 28), 16);

            int canceled = Integer.parseInt(string.substring(4 + 30, 4 + 34), 16);
            int brightness = Integer.parseInt(string.substring(4 + 28, 4 + 30), 16);

            int infrared = 0;

            if (string.substring(4, 4 + 6).contains(StringTable.decode("", ""))) {
                battery = Integer.parseInt(string.substring(4 + 26, 4 + 30), 16) / 10.0;
                charger = Integer.parseInt(string.substring(4 + 30, 4 + 32), 16);
            } else if (string.contains(StringTable.decode("", ""))) {
                // This layout stores values low byte first, so each four-digit group is swapped
                // before parsing, e.g. "FA00" becomes "00FA", then 250, then 25.0.
                battery = Integer.parseInt(reverseHexPairs(string.substring(4 + 36, 4 + 40)), 16) / 10.0;
                charger = Integer.parseInt(reverseHexPairs(string.substring(4 + 40, 4 + 44)), 16);
                infrared = Integer.parseInt(reverseHexPairs(string.substring(4 + 32, 4 + 36)), 16);
            } else if (string.contains(StringTable.decode("", ""))) {
                battery = 0;
                for (int i = 1; i <= 6; i++) {
                    // For i from 1 to 6 this reads groups from 30..34 through 50..54, so the
                    // string needs at least 54 characters.
                    int data = Integer.parseInt(reverseHexPairs(string.substring((i + 7) * 4 - 2, (i + 8) * 4 - 2)), 16);
                    infraData.add(data);
                }
                charger = 0;
            }

            try {
                result.put(StringTable.decode("", ""), battery);
                result.put(StringTable.decode("", ""), charger);
                if (string.contains(StringTable.decode("", ""))) {
                    result.put(StringTable.decode("", ""), canceled);
                    result.put(StringTable.decode("", ""), brightness);
                } else if (string.contains(StringTable.decode("", ""))) {
                    result.put(StringTable.decode("", ""), infrared);
                } else if (string.contains(StringTable.decode("", ""))) {
                    for (int i = 1; i <= 6; i++) {

                        result.put(StringTable.decode("", "") + i, infraData.get(i - 1));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static double decodeLevel(int levelCode) {
        double rawValue = Math.abs(levelCode);
        // E.g. -85 and 85 both give 10^((85-55)/30) = 10, 55 gives 1, and each further 30
        // multiplies the result by ten.
        return Math.pow(10, (rawValue - 55) / 30.0);
    }

    public static String reverseHexPairs(String hex) {
        char[] hexChars = hex.toCharArray();
        int len = hexChars.length;
        // Steps two characters at a time up to the middle and swaps each front pair with its
        // mirror pair; "1234" becomes "3412", and with six characters the middle pair stays put.
        for (int i = 0; i < len / 2; i += 2) {
            // pick a pair from the beginning,
            char tempA = hexChars[i];
            char tempB = hexChars[i + 1];
            // and swap with the corresponding pair from the end
            hexChars[i] = hexChars[len - i - 2];
            hexChars[i + 1] = hexChars[len - i - 1];
            hexChars[len - i - 2] = tempA;
            hexChars[len - i - 1] = tempB;
        }
        return new String(hexChars);
    }
}
