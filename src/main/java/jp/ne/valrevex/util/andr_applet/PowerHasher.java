package jp.ne.valrevex.util.andr_applet;

public class PowerHasher
{
  /**
   * Each char code is raised to power modulo mod. For "A" (65) with power 2 and mod 100, the
   * result is "25".
   */
  public static String computePowerHash(final String str, final int power, final int mod)
  {
    StringBuilder result = new StringBuilder();
    for(int i = 0; i < str.length(); i++){
      long af0 = str.charAt(i);
      long af = af0;
      for(int pi = 1; pi < power; pi++){
        af = (af * af0) % mod;
      }

      if(result.length() != 0){
        result.append(",");
      }
      result.append(af % mod);
    }

    return result.toString(); 
  }

}
