package EvtaNo;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Packs each 3 bytes into 4 characters holding 6-bit values plus 63, so every character is
 * printable ASCII in the range 63 to 126. Output is "<byte count>A<groups>". The prefix holds only
 * digits, so the first 'A' always ends it even though 'A' also occurs in groups.
 */
public class IdeaEncode {
    /**
    * returns a String with the characters of the given String, as UTF-8 bytes, encoded into ASCII.
    * 
    * @param data source string
    * @return String with encoded data
    */
    
    public static String encode(String data) {
        // The length prefix counts UTF-8 bytes, not characters, and decode relies on that count to
        // trim.
        byte bytes[] = data.getBytes(StandardCharsets.UTF_8);
        int l = bytes.length;
        // Rounds up to whole groups, e.g. 5 bytes take 4*((5+2)/3) = 8 characters.
        byte[] data2 = new byte[4*((l+2)/3)];
        int offset = 0;
        
        for (int pos=0; pos<l; pos += 3) {
            byte old[] = Arrays.copyOfRange(bytes, pos, Math.min(pos+3, l));
            byte b[] = new byte[3];
            
            int left = l - pos;
            // Filler for a short last group; decode drops it by truncating to the prefixed length.
            b[1] = 1;
            b[2] = 1;
            
            b[0] = old[0];
            if (left > 1) {
                b[1] = old[1];
            }
            if (left > 2) {
                b[2] = old[2];
            }
            byte b2[] = code(b);
            addToArray( 4, b2, data2, offset);
            offset += 4;
        }
        // Empty input gives "0A", which decodes back to "".
        return l + "A" + new String(data2);
    }
    
    /**
    * returns an array with the bytes from the given byte array encoded into ASCII.
    * 
    * @param old source bytes
    * @return array of bytes with encoded data
    */
    
    public static byte[] encode(byte[] old) {
        int l = old.length;
        byte l_arr[] = (l + "A").getBytes();
        int ll = l_arr.length;
        
        byte new_data[] = new byte[ll + 4*((l+2)/3)];
        
        for (int i=0; i<ll; ++i) {
            new_data[i] = l_arr[i];
        }
        
        int offset = ll;
        for (int pos=0; pos<l; pos += 3) {
            byte b[] = new byte[3];
            b[1] = 1;
            b[2] = 1;
            int left = l - pos;
            b[0] = old[pos];
            if (left > 1) {
                b[1] = old[pos+1];
            }
            if (left > 2) {
                b[2] = old[pos+2];
            }
            byte b2[] = code(b);
            addToArray( 4, b2, new_data, offset);
            
            offset += 4;
        }
        return new_data;
    }
    
    /**
    * returns a String with the data of the given encoded String
    * decoded from ASCII.
    * 
    * @param data encoded string
    * @return String with decoded data
    */
    
    public static String decode(String data) {
        // Input must start with decimal digits followed by 'A', or parsing throws.
        int ll = data.indexOf("A");
        int l_data = data.length() - ll - 1;
        String l_s = data.substring(0, ll);
        int l = Integer.parseInt(l_s);
        byte new_data[] = new byte[3*(l_data/4)];
        
        int offset = 0;
        for (int pos=0; pos<l_data; pos += 4) {
            // The groups are ASCII, so the default charset yields one byte per character.
            byte data2[] = data.substring(pos + ll + 1, pos + ll + 5).getBytes();
            byte b2[] = unencode( data2);
            addToArray( 3, b2, new_data, offset);
            offset += 3;
        }
        // Only the first l bytes are decoded, which discards the last group's filler.
        return new String(new_data, 0, l, StandardCharsets.UTF_8);
    }
    
    /**
    * returns an array with the bytes from the given byte array
    * decoded from ASCII into binary.
    * 
    * @param data encoded byte array
    * @return array of bytes with decoded data
    */
    public static byte[] decode(byte[] data) {
        int ll = indexOf( data, "A");
        int l_data = data.length - ll - 1;
        String l_s = new String(data, 0, ll);
        int l = Integer.parseInt(l_s);
        byte new_data[] = new byte[3*(l_data/4)];
        
        int offset = 0;
        for (int pos=0; pos<l_data; pos += 4) {
            byte data2[] = new byte[4];
            for (int i=0; i<4; ++i) {
                data2[i] = data[pos + ll + 1 + i];
            }
            byte b2[] = unencode( data2);
            addToArray( 3, b2, new_data, offset);
            offset += 3;
        }
        // Trims filler bytes; the array is copied only when the last group was short.
        if (new_data.length != l) {
            byte ret[] = new byte[l];
            for (int i=0; i<l; ++i) {
                ret[i] = new_data[i];
            }
            return ret;
        } else {
            return new_data;
        }
    }
    
    private static int indexOf(byte[] d, String d2) {
        byte test[] = new byte[1];
        String so;
        for (int i=0; i<d.length; ++i) {
            test[0] = d[i];
            so = new String(test);
            if (d2.equals(so)) {
                return i;
            }
        }
        return 0;
    }
    
    private static byte[] code(byte data[]) {
        byte b[] = new byte[4];
        
        // The masks cut off sign extension from negative bytes, so each field stays within 0 to
        // 63.
        b[0] = (byte) ((data[0]>>>2 & 63) + 63);
        b[1] = (byte) ((data[0]<<4 & 48|data[1]>>> 4 & 15)+63);
        b[2] = (byte) ((data[1]<<2 & 60|data[2]>>>6 & 3)+63);
        b[3] = (byte) ((data[2] & 63) + 63);
        
        return b;
    }
    
    private static void addToArray(int num, byte[] a, byte[] a2, int offset) {
        for (int i=0; i<num; ++i) {
            a2[offset+i] = a[i];
        }
    }
    
    private static byte[] unencode(byte data[]) {
        byte d2[] = new byte[4];
        
        for (int i=0; i<4; ++i) {
            d2[i] = (byte) (data[i] - 63);
        }
        byte n[] = new byte[3];
        n[0] = (byte) (d2[0]<<2 | (d2[1]>>>4 & 15));
        // For values 0 to 63, <<2>>>4 equals >>2, which gives the top 4 bits of the third 6-bit
        // field.
        n[1] = (byte) (d2[1]<<4|(byte)(d2[2]<<2>>>4 & 15));
        n[2] = (byte) (d2[2]<<6|d2[3]);
        return n;
    }
}
