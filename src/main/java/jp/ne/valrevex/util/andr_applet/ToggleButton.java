/*
 * Draws a text widget whose color shows whether it is selected, and selects it on a press that
 * hits it, notifying its group.
 */
package jp.ne.valrevex.util.andr_applet;

/**
 * A button in a toggle group. Its selected state is reported through isActive.
 */
public class ToggleButton extends TextWidget
  implements Listener
{
  private boolean selected;
  private ArgbColor selectedColor;
  private ArgbColor normalColor;
  private ToggleGroup group;

  public ToggleButton(String text, int x, int y, boolean alignCenter, FontSpec font)
  {
    super(text, x, y, alignCenter, font);
    selectedColor = ArgbColor.black;
    normalColor = ArgbColor.gray;
  }

  /**
   * @param group グループを設定する
   */
  @Override
  public void setGroup(ToggleGroup group)
  {
    this.group = group;
  }

  public void setColors(ArgbColor selectedColor, ArgbColor normalColor)
  {
    this.selectedColor = selectedColor;
    this.normalColor = normalColor;
  }

  @Override
  protected void draw(PaintCanvas pc)
  {
    // The color is chosen at every draw, so setColors and setActive take effect on the next draw.
    setTextColor(selected ? selectedColor : normalColor);
    super.draw(pc);
  }

  @Override
  public boolean checkHit(double tx, double ty, boolean press, boolean forceTouchMode)
  {
    boolean hit = super.checkHit(tx, ty, press, forceTouchMode);
    // A press on an already selected button changes nothing, so it cannot deselect itself; the
    // group is told only when this button becomes selected, and the hit result is returned either
    // way.
    if(press && hit && (!isActive())){
      setActive(!isActive());
      if(group != null){
        group.activate(this);
      }
    }
    return hit;
  }

  @Override
  public void setActive(boolean f)
  {
    selected = f;
  }

  @Override
  public boolean isActive()
  {
    return selected;
  }
  
}
