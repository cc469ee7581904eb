package jp.ne.valrevex.util.andr_applet;

import jp.ne.valrevex.util.XorShiftRandom;

/**
 * 疑似乱数生成器
 */
public class RandomHelper 
{
  protected XorShiftRandom generator = new XorShiftRandom();

  /**
   * 擬似乱数を生成する(-range+1からrange-1までの乱数を返す)
   * @param range 乱数範囲。1の場合、戻り値は0固定
   * @return 整数の乱数
   */
  public int nextSymmetric(int range)
  {
    if(range <= 0){
      return 0;
    }
    long ns = generator.next();
    int offset = 0 - range;
    // For a non-negative draw with range 3: ns % 5 - 2, giving -2 to 2.
    long ret = ns % (range * 2 - 1) + offset + 1;
    return (int) ret;
  }
  
  /**
   * 擬似乱数を生成する(minからmax-1までの整数を返す)
   * @param min 乱数範囲の最下限
   * @param max 乱数範囲の最大値
   * @return 整数の乱数
   */
  public int nextIntBetween(int min, int max)
  {
    if(max <= min){
      // An empty range returns 0, not min.
      return 0;
    }
    long ns = generator.next();
    // With min 5 and max 8, ns % 3 + 5 gives 5 to 7.
    long ret = ns % (max - min) + min;
    return (int) ret;
  }

  
  /**
   * 擬似乱数を生成する(0からmaxPlusOne-1までの整数を返す)
   * @param maxPlusOne 乱数範囲
   * @return 整数の乱数
   */
  public int nextIntBelow(int maxPlusOne)
  {
    if(maxPlusOne <= 0){
      return 0;
    }
    long ns = generator.next();
    long ret = ns % maxPlusOne;
    return (int) ret;
  }

}
