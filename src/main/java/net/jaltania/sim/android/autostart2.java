/*
 * Holds only an empty process-globals routine that returns an empty string.
 */
package net.jaltania.sim.android;

public class autostart2 {
public static String  _process_globals() throws Exception{
return "";
}
}
