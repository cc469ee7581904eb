/*
 * Animates text on a Canvas. Each update moves the text by a per-frame velocity, toggles blinking,
 * steps its RGBA color toward a target and advances the frame counter. draw then renders the
 * current state, either on one line or one character per row, with an optional offset shadow.
 * Position is kept as double X/Y, which accumulate fractional motion, and as int x/y rounded from
 * them for drawing.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import jp.ne.valrevex.a.Font;

public class TextSprite {
	protected Font font;

	protected String text;

	protected char chars[];

	public int x;

	public int y;

	public int frame;

	protected double dx;

	protected double dy;

	protected int endFrame;

	protected boolean per_cherecter;

	protected boolean shadow;

	protected int shadow_offset_dx = 2;

	protected int shadow_offset_dy = 2;

	/**
	 * -1 means no explicit shadow color and selects a copy of the text color darkened to 70%.
	 * Opaque white also packs to -1, so setShadowColor(white) gives the darkened shadow.
	 */
	protected int shadow_color = -1;

	protected double X;

	protected double Y;

	protected boolean blinking;

	/**
	 * Blink period in frames; update computes frame % blinking_count with it.
	 */
	protected int blinking_count = 1;

	protected boolean blinking_now;

	protected int char_num;

	protected boolean color_anime;

	protected int r;

	protected int g;

	protected int b;

	protected int a;

	protected int r_speed;

	protected int g_speed;

	protected int b_speed;

	protected int a_speed;

	protected int r_target;

	protected int g_target;

	protected int b_target;

	protected int a_target;

	/**
	 * While false, stepColor leaves the color unchanged; setTarget switches it back on.
	 */
	protected boolean active;

	public TextSprite() {
		this(null, null, false, 0, 0);
	}

	public TextSprite(FontSpec f, String text, boolean put_offset, int x,
			int y) {
		this.text = text;
		this.font = f != null ? f.getFont() : null;
		
		// With put_offset, x and y give the text's center rather than its baseline origin. text
		// and font are assigned first because setPosition measures with them.
		if (put_offset) {
			setPosition(x, y);
		} else {
			this.x = x;
			this.y = y;
			this.X = x;
			this.Y = y;
		}
		this.endFrame = -1;
		r = 0;
		g = 0;
		b = 0;
		// A new sprite starts opaque black and heads toward white at 15 per update, so it reaches
		// white after 17 updates unless its color or targets are set.
		a = 255;
		r_speed = b_speed = g_speed = a_speed = 15;
		r_target = 255;
		g_target = 255;
		b_target = 255;
		a_target = 255;
		active = true;
	}

	public int getFrame() {
		return frame;
	}

	public void setDy(double dy) {
		endFrame = -1;
		this.dy = dy;
	}

	public void setPosition(int x, int y) {
		Paint g = new Paint();
		if (this.font != null) {
			this.font.applyTo(g);
		}
		Paint.FontMetrics fm = g.getFontMetrics();
		// With top -18, bottom 5 and ascent -15, h is 23, so a center y of 100 gives a baseline of
		// 100 - 11 + 15 = 104. x likewise loses half the measured text width.
		int h = (int) (fm.bottom - fm.top);
		this.x = (int) (x - g.measureText(this.text) / 2.0F);
		this.y = (int) (y - h / 2 - fm.ascent);
		this.X = this.x;
		this.Y = this.y;
	}

	public void setRgb(int r, int g, int b) {
		if (r >= 0 && r <= 255) {
			this.r = r;
		}
		if (g >= 0 && g <= 255) {
			this.g = g;
		}
		if (b >= 0 && b <= 255) {
			this.b = b;
		}
	}
	
	public void setRgba(int red, int green, int blue, int alpha){
		setRgb(red, green, blue);
		if(alpha>=0 && alpha<=255){
			this.a = alpha;
		}
	}
	
	public void setRgbSpeedTarget(int r0, int g0, int b0, int r1, int g1, int b1, int speedR, int speedG, int speedB){
		setRgb(r0, g0, b0);
		setSpeed(speedR, speedG, speedB);
		setTarget(r1, g1, b1);
	}

	public void setRgbaSpeedTarget(int r0, int g0, int b0, int a0, int r1, int g1, int b1, int a1, int speedR, int speedG, int speedB, int speedA){
		setRgba(r0, g0, b0, a0);
		setSpeedWithAlpha(speedR, speedG, speedB, speedA);
		setTargetWithAlpha(r1, g1, b1, a1);
	}

	public void setShadowColor(ArgbColor color) {
		shadow_color = color.getArgb();
	}

	public void draw(PaintCanvas lg) {
		Canvas canvas = lg.getCanvas();
		Paint p = lg.getPaint();
		
		if (blinking == false || blinking_now) {
			if (font != null) {
				font.applyTo(p);
			}
			int color = Color.argb(a, r, g, b);
			// With a shadow on, the color is reset after each shadow pass instead, so the main
			// text is always drawn in the base color.
			if (shadow == false) {
				p.setColor(color);
			}

			if (per_cherecter) {
				Paint.FontMetrics fm = p.getFontMetrics();
				int h = (int) (fm.bottom - fm.top);
				// 1文字ずつ縦に並べて描画する
				for (int i = 0; i < char_num; i++) {
					if (shadow) {
						if (shadow_color != -1) {
							p.setColor(shadow_color);
						} else {
							p.setColor(Color.argb(a, (int) (0.7 * r),
									(int) (0.7 * g), (int) (0.7 * b)));
						}
						// Row i sits h * i below the first baseline, and its shadow is offset by
						// shadow_offset_dx and shadow_offset_dy.
						canvas.drawText(chars, i, 1, x + shadow_offset_dx, y + h * i
								+ shadow_offset_dy, p);
						p.setColor(color);
					}
					canvas.drawText(chars, i, 1, x, y + h * i, p);
				}
			} else {
				if (shadow) {
					if (shadow_color != -1) {
						p.setColor(shadow_color);
					} else {
						p.setColor(Color.argb(a, (int) (0.7 * r),
								(int) (0.7 * g), (int) (0.7 * b)));
					}
					canvas.drawText(text, x + shadow_offset_dx, y + shadow_offset_dy, p);
					p.setColor(color);
				}
				canvas.drawText(text, x, y, p);
			}
		}
	}

	public void setActive(boolean set) {
		active = set;
	}

	/**
	 * Rounds half up through floor(d + 0.5), so 2.5 gives 3 and -2.5 gives -2.
	 */
	protected double round(double d) {
		return (long) floor(0.5 + d);
	}

	public void update() {
		// A negative endFrame moves the text forever; otherwise motion stops once frame reaches
		// endFrame.
		if (endFrame < 0 || frame < endFrame) {
			X = X + dx;
			Y = Y + dy;
			this.x = (int) round(X);
			this.y = (int) round(Y);
		}
		// With blinking_count 3, the text toggles at frames 0, 3, 6 and so on.
		if (blinking && frame % blinking_count == 0) {
			blinking_now = !blinking_now;
		}
		if (color_anime) {
			ColorAnime();
		}

		stepColor();
		frame++;
	}

	public void setSpeed(int rd, int gd, int bd) {
		r_speed = rd;
		g_speed = gd;
		b_speed = bd;
	}

	public void setSpeedWithAlpha(int rd, int gd, int bd, int ad) {
		this.setSpeed(rd, gd, bd);
		a_speed = ad;
	}
	
	public void setColor(ArgbColor color) {
		int c = color.getArgb();
		this.setRgba(Color.red(c), Color.green(c), Color.blue(c), Color.alpha(c));
	}

	public void setShadow(boolean set) {
		shadow = set;
	}

	protected double floor(double d) {
		double df = 0.;
		if (d >= 0) {
			df = (int) d;
		} else {
			// Negatives need their own branch because the int cast truncates toward zero: -2.5
			// gives -3, while a whole value like -2.0 stays -2.
			if ((d * 10 % 10) == 0) {
				df = (int) d;
			} else {
				df = (int) (d - 1);
			}
		}
		return df;
	}

	public void stepColor() {
		if (active) {
			int r1, g1, b1, a1;
			// Each channel adds its speed, clamps to 0..255, then snaps to its target if the step
			// passed it. For example, r 240 with speed 15 and target 250 gives 255, which snaps to
			// 250; each later step overshoots and snaps back, so the channel holds at 250.
			r1 = r + r_speed;
			if (r1 < 0) {
				r1 = 0;
			} else if (255 < r1) {
				r1 = 255;
			}
			r = r1;
			if (r_speed * (r_target - r) < 0) {
				r = r_target;
			}
			g1 = g + g_speed;
			if (g1 < 0) {
				g1 = 0;
			} else if (255 < g1) {
				g1 = 255;
			}
			g = g1;
			if (g_speed * (g_target - g) < 0) {
				g = g_target;
			}
			b1 = b + b_speed;
			if (b1 < 0) {
				b1 = 0;
			} else if (255 < b1) {
				b1 = 255;
			}
			b = b1;
			if (b_speed * (b_target - b) < 0) {
				b = b_target;
			}
			a1 = a + a_speed;
			if (a1 < 0) {
				a1 = 0;
			} else if (255 < a1) {
				a1 = 255;
			}
			a = a1;
			if (a_speed * (a_target - a) < 0) {
				a = a_target;
			}
		}
	}

	public void setTarget(int r, int g, int b) {
		if (r >= 0 && r <= 255) {
			r_target = r;
			// Flips the speed's sign when it points away from the new target, so r 200 with target
			// 100 turns speed 15 into -15. A target outside 0..255 leaves that channel unchanged.
			if (r_speed * (r_target - this.r) < 0) {
				r_speed = -r_speed;
			}
		}
		if (g >= 0 && g <= 255) {
			g_target = g;
			if (g_speed * (g_target - this.g) < 0) {
				g_speed = -g_speed;
			}
		}
		if (b >= 0 && b <= 255) {
			b_target = b;
			if (b_speed * (b_target - this.b) < 0) {
				b_speed = -b_speed;
			}
		}
		setActive(true);
	}

	public void setTargetWithAlpha(int r, int g, int b, int a) {
		setTarget(r, g, b);
		if (a >= 0 && a <= 255) {
			a_target = a;
			if (a_speed * (a_target - this.a) < 0) {
				a_speed = -a_speed;
			}
		}
	}

	public void ColorAnime() {
		// Walks a six-step hue cycle in which each check matches the color reached at the previous
		// target and sets the next one, ending at (255, 0, 64), which leads back to yellow.
		// Nothing changes until the current color hits one of these checkpoints.
		if (r == 255 && b == 64) {
			setTarget(255, 255, 0);
		}
		if (r == 255 && g == 255) {
			setTarget(64, 255, 0);
		}
		if (r == 64 && g == 255) {
			setTarget(0, 255, 128);
		}
		if (g == 255 && b == 128) {
			setTarget(0, 64, 255);
		}
		if (g == 64 && b == 255) {
			setTarget(255, 0, 255);
		}
		if (r == 255 && b == 255) {
			setTarget(255, 0, 64);
		}
	}
}
