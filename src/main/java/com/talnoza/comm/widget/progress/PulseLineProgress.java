/*
 * Draws two growing line segments for a progress indicator built on BaseIndicator. createPoints
 * turns the time since startTime into a factor through LoopTimer, moves four points from their
 * start toward their end coordinates by that factor, and calls scheduleStop once the factor
 * reaches 1. drawConnector then joins points 0–1 and 2–3, after drawBackground has rotated and
 * shifted the canvas. needsRedraw follows the timer's running flag, which start() raises and
 * getInterpolation() lowers once the elapsed time passes the duration.
 */
package com.talnoza.comm.widget.progress;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/**
 * Two line segments that grow from their start points, drawn rotated by 45 degrees.
 */
public class PulseLineProgress extends BaseIndicator {
	/**
	 * Linear timer: the fraction is elapsed / duration with no easing, and it keeps growing past 1
	 * rather than wrapping.
	 */
	private static class LoopTimer extends ProgressInterpolator {

		public LoopTimer(float duration, float[] factors) {
			super(duration, factors);
		}

		@Override
		public boolean isRunning() {
			return running;
		}

		@Override
		public void start() {
			running = true;
		}

		@Override
		public float getInterpolation(float delta) {
			// Running drops only once delta is strictly greater than duration; e.g. duration 1000
			// and delta 1000 returns 1.0 with running still true.
			if (delta > duration) {
				running = false;
			}
			return delta / duration;
		}

	}

	/* Translation factors applied to the radius after the canvas is rotated */
	private float offsetX = 0.25f;
	private float offsetY = 0.33333333f;
	/**
	 * Per-point start x (minValues), start y (startValues), end x (maxValues) and end y
	 * (endValues), indexed 0 to 3; points 0 and 1 form the first segment and points 2 and 3 the
	 * second.
	 */
	private final float[] minValues;
	private final float[] startValues;
	private final float[] maxValues;
	private final float[] endValues;
	private float[] scaleFactors = {1.2f, 1.1f, 1.0f};


	public PulseLineProgress(float centerX, float centerY, float startRadius, float circleRadius, int duration, ProgressListener l) {
		super(centerX, centerY, startRadius, circleRadius, l, new LoopTimer(duration, null));
		// Example with startRadius 100, centerX 200 and centerY 300: point 0 runs x 20→70 at y
		// 300, point 1 x 30→200 at y 300, point 2 y 0→300 at x 200, and point 3 y 0→20 at x 200.
		minValues = new float[]{0.2f * startRadius, 0.3f * startRadius, centerX, centerX};
		startValues = new float[]{centerY, centerY, 0, 0};
		maxValues = new float[]{0.7f * startRadius, centerX, centerX, centerX};
		endValues = new float[]{centerY, centerY, centerY, 0.2f * startRadius};
	}


	@Override
	public void stop() {

	}


	@Override
	public List<CirclePoint> createPoints() {
		List<CirclePoint> points = new ArrayList<>(4);
		long delta = System.currentTimeMillis() - startTime;
		float factor = interpolator.getInterpolation(delta);
		// scheduleStop is called on every frame from factor 1 onward, not just once.
		if (factor >= 1) {
			scheduleStop();
		}
		// Trace at factor 0.5 with the sample values above: the points become (45,300), (115,300),
		// (200,150) and (200,10).
		for (int i = 0; i < minValues.length; i++) {
			CirclePoint point = new CirclePoint();
			float x, y;
			switch (i) {
				case 0:
				case 1:
					// Math.min caps x at its end value, so the first segment stops growing once
					// factor passes 1, as long as the end lies to the right of the start.
					x = Math.min(maxValues[i], minValues[i] + (maxValues[i] - minValues[i]) * factor);
					y = startValues[i] + (endValues[i] - startValues[i]) * factor;
					break;
				case 2:
				case 3:
					x = minValues[i] + (maxValues[i] - minValues[i]) * factor;
					// The same cap on y holds the second segment at its end point once factor
					// passes 1.
					y = Math.min(endValues[i], startValues[i] + (endValues[i] - startValues[i]) * factor);
					break;
				default:
					x = minValues[i] + (maxValues[i] - minValues[i]) * factor;
					y = startValues[i] + (endValues[i] - startValues[i]) * factor;
					break;
			}
			point.setCenterX(x);
			point.setCenterY(y);
			point.setRadius(strokeWidth);
			points.add(point);
		}
		return points;
	}

	@Override
	protected void drawConnector(Canvas canvas, List<CirclePoint> points) {
		drawLine(canvas, points.get(0), points.get(1));
		drawLine(canvas, points.get(2), points.get(3));
	}

	private void drawLine(Canvas canvas, CirclePoint start, CirclePoint end) {
		canvas.drawLine(start.getCenterX(), start.getCenterY(), end.getCenterX(), end.getCenterY(), linePaint);
	}

	@Override
	protected void drawBackground(Canvas canvas) {
		// super draws first, so the background is unrotated; the rotate and translate then apply
		// to everything drawn afterwards on this canvas, and the translate runs in the rotated
		// axes.
		super.drawBackground(canvas);
		// rotate the drawing axis
		canvas.rotate(45, centerX, centerY);
		// move the drawing region
		canvas.translate(radius * offsetX, radius * offsetY);
	}


	@Override
	public boolean needsRedraw() {
		// Redraws continue while LoopTimer reports running, i.e. until a frame's elapsed time
		// exceeds the duration.
		return interpolator.isRunning();
	}

	@Override
	public boolean shouldDrawConnector() {
		return true;
	}

	@Override
	public boolean isComplete() {
		return false;
	}

}
