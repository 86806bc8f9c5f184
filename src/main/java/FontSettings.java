/*
 * Holds two public 12-point plain fonts; the copy constructor copies both references from its
 * source.
 */
import java.awt.Font;

public class FontSettings
{
 public FontSettings(FontSettings source)
 {
  timesFont = source.timesFont;
  courierFont = source.courierFont;
 }


 public FontSettings()
 {
 }


 public Font timesFont = new Font("TimesRoman", Font.PLAIN, 12);
 public Font courierFont = new Font("Courier", Font.PLAIN, 12);
};
