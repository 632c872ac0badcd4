/*
 * Two-axis scroll animator. Each AxisScroller holds one axis's start, current and final position,
 * timing and velocity. The caller starts motion with fling, calls computeScrollOffset on each
 * frame and reads current from both axes. Mode 0 moves both axes together over scrollerX's
 * duration. Mode 1 lets each axis run through its own segments: state 0 spline deceleration, state
 * 1 cubic ease back to an edge, state 2 constant-deceleration overshoot.
 */
package app.ui;

import android.content.Context;
import android.util.FloatMath;
import android.util.Log;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

public final class ScrollController {
	/**
	 * Stays 1.0 until the static block replaces it, because viscousFluid multiplies by this value.
	 */
	private static float   VISCOUS_FLUID_NORMALIZE = 1.0f;
	/**
	 * Stretches the input so the curve's exponential part finishes well before the fraction
	 * reaches 1.
	 */
	private static float   VISCOUS_FLUID_SCALE     = 8.0f;
	private final  boolean flywheel                = true;
	LinearInterpolator interpolator;
	int      mode;
	final AxisScroller scrollerX;
	final AxisScroller scrollerY;

	static {
		// Runs while the field is still 1.0, so the result is the factor that makes
		// viscousFluid(1) exactly 1.
		VISCOUS_FLUID_NORMALIZE = 1.0f / viscousFluid(1.0f);
	}

	public ScrollController(Context context) {
		this(context, (byte) 0);
	}

	/**
	 * Easing curve for mode 0. Below a scaled input of 1 it is x - (1 - e^-x), and above it an
	 * exponential approach that starts at 0.36787945, the value the first branch reaches at 1, so
	 * the curve has no jump.
	 */
	private static float viscousFluid(float f) {
		f *= VISCOUS_FLUID_SCALE;
		if (f < 1.0F) {
			f -= 1.0F - (float) Math.exp(-f);
		} else {
			f = 0.36787945F + 0.63212055F * (1.0F - (float) Math.exp(1.0F - f));
		}
		return f * VISCOUS_FLUID_NORMALIZE;
	}

	private ScrollController(Context context, byte b) {
		this(context, (char) 0);
	}

	private ScrollController(Context context, char c) {
		interpolator = null;
		scrollerX = new AxisScroller(context);
		scrollerY = new AxisScroller(context);
	}

	/**
	 * Speed is the length of the two-axis velocity vector; axis velocities of 300 and 400 give
	 * 500.
	 */
	public final float getCurrVelocity() {
		return FloatMath.sqrt(
				scrollerX.currentVelocity * scrollerX.currentVelocity + scrollerY.currentVelocity * scrollerY.currentVelocity);
	}

	/**
	 * Returns false only when both axes were already finished; otherwise it moves them for this
	 * frame and returns true, including the frame on which they finish.
	 */
	public final boolean computeScrollOffset() {
		boolean finished;
		if (scrollerX.finished && scrollerY.finished) {
			finished = true;
		} else {
			finished = false;
		}
		if (finished) {
			return false;
		}
		switch (mode) {
			case 0: {
				long elapsed = AnimationUtils.currentAnimationTimeMillis() - scrollerX.startTime;
				int duration = scrollerX.duration;
				// Example: 150 ms into a 300 ms move gives fraction 0.5, and each axis covers the
				// eased share of its start-to-final distance.
				if (elapsed < duration) {
					float fraction = (float) elapsed / duration;
					float progress;
					if (interpolator == null) {
						progress = viscousFluid(fraction);
					} else {
						progress = interpolator.getInterpolation(fraction);
					}
					scrollerX.current = scrollerX.start + Math.round((scrollerX.finalPosition - scrollerX.start) * progress);
					scrollerY.current = scrollerY.start + Math.round((scrollerY.finalPosition - scrollerY.start) * progress);
					break;
				}
				// Once elapsed reaches duration, both axes snap to their targets so rounding
				// cannot leave them short.
				scrollerX.current = scrollerX.finalPosition;
				scrollerX.finished = true;
				scrollerY.current = scrollerY.finalPosition;
				scrollerY.finished = true;
				break;
			}
			case 1:
				// For each axis, update moves within the current segment. When that segment's time
				// is up, advance tries the next one, and only if that fails does the axis snap to
				// finalPosition and finish. Short-circuiting keeps advance from running while
				// update still succeeds.
				if (!scrollerX.finished && !scrollerX.update() && !scrollerX.advance()) {
					scrollerX.current = scrollerX.finalPosition;
					scrollerX.finished = true;
				}
				if (!scrollerY.finished && !scrollerY.update() && !scrollerY.advance()) {
					scrollerY.current = scrollerY.finalPosition;
					scrollerY.finished = true;
				}
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * startX is the x start; x ranges from minX up to Integer.MAX_VALUE with overX of overflow,
	 * while y always starts at 0 within 0 to maxY and has no overflow.
	 */
	public final void fling(int startX, int velocityX, int velocityY, int minX, int maxY, int overX) {
		boolean finished;
		if (scrollerX.finished && scrollerY.finished) {
			finished = true;
		} else {
			finished = false;
		}
		if (!finished) {
			float currentVelocityX = scrollerX.currentVelocity;
			float currentVelocityY = scrollerY.currentVelocity;
			// Keep accumulating speed when flinging again in the same direction
			if (Math.signum(velocityX) == Math.signum(currentVelocityX)
					&& Math.signum(velocityY) == Math.signum(currentVelocityY)) {
				// Example: a new velocityX of 1000 while x still moves at 600 gives 1600; the sum
				// is truncated to int.
				velocityX = (int) (velocityX + currentVelocityX);
				velocityY = (int) (velocityY + currentVelocityY);
			}
		}
		// From now on computeScrollOffset steps each axis through its own physics.
		mode = 1;
		scrollerX.fling(startX, velocityX, minX, Integer.MAX_VALUE, overX);
		scrollerY.fling(0, velocityY, 0, maxY, 0);
	}

	/**
	 * ScrollController reads these fields directly. state selects the formula update uses,
	 * measured from start and startTime, and advance chains segments by moving startTime forward.
	 */
	static final class AxisScroller {
		private static float              SPLINE_EXPONENT;
		private static final float[]      SPLINE_POSITION;
		private static final float[]      SPLINE_TIME;

		static {
			// log(0.78)/log(0.9) is about 2.358. The spline duration grows with velocity raised to
			// 1/(exponent - 1), about 0.736.
			SPLINE_EXPONENT = (float) (Math.log(0.78D) / Math.log(0.9D));
			SPLINE_TIME = new float[101];
			SPLINE_POSITION = new float[101];
			// Tabulate the spline curves by bisection
			float xMin = 0.0F;
			float yMin = 0.0F;
			// The lower bounds xMin and yMin carry over between samples because the targets only rise.
			// The loops have no iteration cap, so they rely on the 1e-5 tolerance being reachable
			// in float.
			for (int i = 0; i < 100; i++) {
				float alpha = (float) i / 100F;
				float xMax = 1.0F;
				float x;
				float coefX;
				do {
					// Finds the parameter x at which the time curve tx is within 1e-5 of alpha.
					// The y loop swaps the two curves, which gives the inverse table.
					x = xMin + (xMax - xMin) / 2.0F;
					coefX = 3F * x * (1.0F - x);
					float tx = coefX * ((1.0F - x) * 0.175F + 0.35000002F * x) + x * x * x;
					if (Math.abs(tx - alpha) < 1.0E-05) {
						break;
					}
					if (tx > alpha) {
						xMax = x;
					} else {
						xMin = x;
					}
				} while (true);
				// SPLINE_POSITION[i] is the distance fraction reached at time fraction i/100.
				SPLINE_POSITION[i] = ((1.0F - x) * 0.5F + x) * coefX + x * x * x;
				float yMax = 1.0F;
				float y;
				float coefY;
				do {
					y = yMin + (yMax - yMin) / 2.0F;
					coefY = 3F * y * (1.0F - y);
					float dy = coefY * ((1.0F - y) * 0.5F + y) + y * y * y;
					if (Math.abs(dy - alpha) < 1.0E-05) {
						break;
					}
					if (dy > alpha) {
						yMax = y;
					} else {
						yMin = y;
					}
				} while (true);
				SPLINE_TIME[i] = ((1.0F - y) * 0.175F + 0.35000002F * y) * coefY + y * y * y;
			}
			// The loop stops at index 99, so the endpoints are set exactly here.
			SPLINE_TIME[100] = 1.0F;
			SPLINE_POSITION[100] = 1.0F;
		}

		int              current;
		int              finalPosition;
		boolean          finished = true;
		/**
		 * Friction comes from the platform's scroll friction setting.
		 */
		float            friction = ViewConfiguration.getScrollFriction();
		int              overflowDistance;
		private float    acceleration;
		float            currentVelocity;
		private int      duration;
		private float    physicalCoeff;
		private int      splineDistance;
		private int      splineDuration;
		long             startTime;
		int              start;
		int              state = 0;
		private int      velocity;

		AxisScroller(Context context) {
			// Scales the constant by screen dots per inch (density times 160) and a further factor
			// of 0.84.
			physicalCoeff = 386.0878F * (context.getResources().getDisplayMetrics().density * 160F) * 0.84F;
		}

		/**
		 * Cuts duration to the time the spline needs to cover the share (limit - start)/(end - start)
		 * of its distance. For example, stopping halfway keeps about SPLINE_TIME[50] of it. A share of 1
		 * or more leaves duration unchanged.
		 */
		private void adjustDuration(int start, int end, int limit) {
			int t = end - start;
			int newDistance = limit - start;
			float ratio = Math.abs((float) newDistance / (float) t);
			t = (int) (ratio * 100F);
			if (t < 100) {
				float xInf = (float) t / 100F;
				float xSup = (float) (t + 1) / 100F;
				float timeCoef = SPLINE_TIME[t];
				// Linear interpolation between neighbouring table entries. Ratio 0.505 gives t 50
				// and takes SPLINE_TIME[50] plus half the gap to SPLINE_TIME[51].
				timeCoef = timeCoef + (ratio - xInf) / (xSup - xInf) * (SPLINE_TIME[t + 1] - timeCoef);
				// Multiplying an int by a float truncates the result back to int.
				duration *= timeCoef;
			}
		}

		/**
		 * Sets up a plain timed move of distance over length milliseconds and clears acceleration
		 * and velocity.
		 */
		final void startScroll(int startPosition, int distance, int length) {
			finished = false;
			start = startPosition;
			finalPosition = startPosition + distance;
			startTime = AnimationUtils.currentAnimationTimeMillis();
			duration = length;
			acceleration = 0.0F;
			velocity = 0;
		}

		/**
		 * Marks the axis finished at position. A nonzero position restarts it as a state 1 ease
		 * back to 0. The return value tells whether motion started, so position 0 returns false.
		 */
		final boolean springBack(int position) {
			finished = true;
			finalPosition = position;
			start = position;
			velocity = 0;
			startTime = AnimationUtils.currentAnimationTimeMillis();
			duration = 0;
			if (position < 0) {
				startDeceleration(position, 0);
			} else if (position > 0) {
				startDeceleration(position, 0);
			}
			return !finished;
		}

		/**
		 * Sets up a state 1 ease from start to end that lasts sqrt(2·distance/2000) seconds.
		 * Example: start 100 and end 0 give offset 100, acceleration -2000 and duration
		 * 1000·sqrt(0.1), about 316 ms. velocity only carries the direction.
		 */
		private void startDeceleration(int start, int end) {
			finished = false;
			state = 1;
			this.start = start;
			finalPosition = end;
			int offset = start - end;
			float a;
			if (offset > 0) {
				a = -2000F;
			} else {
				a = 2000F;
			}
			acceleration = a;
			velocity = -offset;
			overflowDistance = Math.abs(offset);
			duration = (int) (1000D * Math.sqrt((-2D * (double) offset) / (double) acceleration));
		}

		/**
		 * Sets up a state 0 spline fling. A start already outside minX..maxX goes to
		 * startAfterEdge instead.
		 */
		final void fling(int startX, int velocityX, int minX, int maxX, int overX) {
			overflowDistance = overX;
			finished = false;
			velocity = velocityX;
			currentVelocity = velocityX;
			duration = 0;
			splineDuration = 0;
			startTime = AnimationUtils.currentAnimationTimeMillis();
			this.start = startX;
			this.current = startX;
			double distance;
			if (startX > maxX || startX < minX) {
				startAfterEdge(startX, minX, maxX, velocityX);
				return;
			}
			state = 0;
			distance = 0.0D;
			if (velocityX != 0) {
				// Duration in milliseconds from the speed; doubling the velocity makes it about
				// 2^0.736, roughly 1.67, times longer.
				duration = splineDuration = (int) (1000D * Math.exp(
						Math.log((float) Math.abs(velocityX) * 0.35F / (friction * physicalCoeff)) / ((double) SPLINE_EXPONENT
								- 1.0D)));
				distance = getSplineDeceleration(velocityX);
			}
			// The spline distance is unsigned, so the velocity's sign sets the direction. Zero
			// velocity gives distance 0 and finalPosition startX.
			splineDistance = (int) ((double) Math.signum((float) velocityX) * distance);
			finalPosition = splineDistance + startX;
			// A target past a bound is clamped to it, and duration is cut to the time the spline
			// takes to reach the bound. splineDuration keeps the full length, and advance compares
			// against it later.
			if (finalPosition < minX) {
				adjustDuration(start, finalPosition, minX);
				finalPosition = minX;
			}
			if (finalPosition > maxX) {
				adjustDuration(start, finalPosition, maxX);
				finalPosition = maxX;
			}
		}

		// Distance travelled by a spline fling with the given velocity
		private double getSplineDeceleration(int velocity) {
			double log = Math.log(0.35F * (float) Math.abs(velocity) / (friction * physicalCoeff));
			double d = SPLINE_EXPONENT - 1.0D;
			// Equals friction·coeff·(0.35·|v|/(friction·coeff))^(e/(e-1)) with exponent about
			// 1.736, so distance grows faster than velocity.
			return friction * physicalCoeff * Math.exp(SPLINE_EXPONENT / d * log);
		}

		/**
		 * Treats the motion as if it left the edge with enough speed to reach the same peak. total
		 * is the time from the edge to that peak and remaining the time still left from now, so
		 * startTime moves back by the difference.
		 */
		private void startBounce(int position, int edge, int initialVelocity) {
			// Deceleration points against the motion, or against the overshoot when velocity is
			// zero.
			acceleration = (initialVelocity == 0 ? position - edge : initialVelocity) > 0 ? -2000F : 2000F;
			float remaining = (float) (-initialVelocity) / acceleration;
			float total = FloatMath.sqrt(
					(float) (((float) initialVelocity * initialVelocity / 2.0F / Math.abs(acceleration) + Math.abs(edge - position)) * 2.0D / Math.abs(acceleration)));
			startTime -= (long) (int) ((total - remaining) * 1000F);
			start = edge;
			// The speed at the edge that the full rise time implies.
			velocity = (int) (-acceleration * total);
			setupDeceleration();
		}

		/**
		 * Handles a start outside minX..maxX. Moving further out, or standing still, bounces.
		 * Moving back in with enough spline reach to cross the overshoot flings within the range
		 * from startX to the far bound. Otherwise the axis eases back to the edge.
		 */
		final void startAfterEdge(int startX, int minX, int maxX, int velocityX) {
			if (startX > minX && startX < maxX) {
				Log.e("OverScroller", "startAfterEdge called from a valid position");
				finished = true;
				return;
			}
			boolean positive = startX > maxX;
			int edge;
			if (positive) {
				edge = maxX;
			} else {
				edge = minX;
			}
			int over = startX - edge;
			if (over * velocityX >= 0) {
				startBounce(startX, edge, velocityX);
			} else if (getSplineDeceleration(velocityX) > (double) Math.abs(over)) {
				int min;
				if (positive) {
					min = minX;
				} else {
					min = startX;
				}
				int max;
				if (positive) {
					max = startX;
				} else {
					max = maxX;
				}
				// The bounds passed here contain startX, so this nested fling does not come back
				// to startAfterEdge.
				fling(startX, velocityX, min, max, overflowDistance);
			} else {
				startDeceleration(startX, edge);
			}
		}

		/**
		 * Stopping distance for state 2 is v²/(2|a|). If it exceeds overflowDistance, deceleration
		 * is raised so the axis stops at that limit. Example: velocity 400 at -2000 would stop
		 * after 40; with a limit of 20, a becomes -4000, the distance 20 and the duration 100 ms.
		 */
		private void setupDeceleration() {
			float distance = (float) velocity * velocity / (2F * Math.abs(acceleration));
			float sign = Math.signum(velocity);
			if (distance > overflowDistance) {
				acceleration = -sign * velocity * velocity / (2F * overflowDistance);
				distance = overflowDistance;
			}
			overflowDistance = (int) distance;
			state = 2;
			finalPosition = start + (int) (velocity > 0 ? distance : -distance);
			duration = -(int) ((1000F * (float) velocity) / acceleration);
		}

		/**
		 * Starts the next segment once the current one's time runs out, moving startTime on by the
		 * finished duration so time stays continuous. Returns false when no segment follows. A
		 * state 0 fling cut short at a bound continues as a state 2 overshoot, state 2 is followed
		 * by a state 1 ease back to its start, and state 1 is last.
		 */
		final boolean advance() {
			switch (state) {
				case 0:
					if (duration < splineDuration) {
						start = finalPosition;
						velocity = (int) currentVelocity;
						acceleration = velocity > 0 ? -2000F : 2000F;
						startTime += duration;
						setupDeceleration();
						break;
					}
					return false;
				case 1:
					return false;
				case 2:
					startTime += duration;
					startDeceleration(finalPosition, start);
					break;
				default:
					break;
			}
			update();
			return true;
		}

		/**
		 * Returns false once elapsed passes duration and leaves current at its last value.
		 * Otherwise it sets current and currentVelocity from the state's formula.
		 */
		final boolean update() {
			long elapsed = AnimationUtils.currentAnimationTimeMillis() - startTime;
			if (elapsed > duration) {
				return false;
			}
			double distance;
			distance = 0.0D;
			switch (state) {
				case 0: {
					float t = (float) elapsed / (float) splineDuration;
					// Table lookup with linear interpolation. At index 100 or beyond, the distance
					// coefficient stays 1 and the velocity 0.
					int index = (int) (100F * t);
					float distanceCoef = 1.0F;
					float velocityCoef = 0.0F;
					if (index < 100) {
						float tInf = (float) index / 100F;
						float dInf = SPLINE_POSITION[index];
						velocityCoef = (SPLINE_POSITION[index + 1] - dInf) / ((float) (index + 1) / 100F - tInf);
						distanceCoef = dInf + (t - tInf) * velocityCoef;
					}
					distance = splineDistance * distanceCoef;
					currentVelocity = splineDistance * velocityCoef / splineDuration * 1000F;
					break;
				}
				case 1: {
					float t = (float) elapsed / (float) duration;
					float t2 = t * t;
					float sign = Math.signum(velocity);
					// 3t² - 2t³ covers overflowDistance with zero speed at both ends; t 0.5 gives
					// half the distance.
					distance = sign * overflowDistance * (3F * t2 - 2.0F * t * t2);
					currentVelocity = overflowDistance * sign * 6F * (-t + t2);
					break;
				}
				case 2: {
					// Time is in seconds because velocity and acceleration are per second.
					float t = (float) elapsed / 1000F;
					currentVelocity = velocity + acceleration * t;
					distance = velocity * t + acceleration * t * t / 2.0F;
					break;
				}
				default:
					break;
			}
			current = start + (int) Math.round(distance);
			return true;
		}
	}

}
