/*
 * Turns each character into its code raised to power modulo mod and joins the results with commas;
 * for "ab" with power 2 and mod 100, 97*97 = 9409 and 98*98 = 9604 give "9,4".
 */
package jp.ne.valrevex.util.andr_applet;

public class PowerHasher
{
  public static String computePowerHash(final String str, final int power, final int mod)
  {
    StringBuilder result = new StringBuilder();
    for(int i = 0; i < str.length(); i++){
      long charCode = str.charAt(i);
      long powered = charCode;
      for(int pi = 1; pi < power; pi++){
        powered = (powered * charCode) % mod;
      }

      if(result.length() != 0){
        result.append(",");
      }
      result.append(powered % mod);
    }

    return result.toString(); 
  }

}
