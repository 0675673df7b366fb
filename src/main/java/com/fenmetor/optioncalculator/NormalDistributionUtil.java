/*
 * Static standard normal helpers with the same formulas as NormalDistribution, so
 * getTheoriticalPriceOnly can use them without an instance. normp gives the cumulative
 * probability, PDF the density, and xnormi maps a probability to a z-value.
 */
package com.fenmetor.optioncalculator;

public class NormalDistributionUtil
{

	public static double xnormi(double num)
	{
		double[] c =
		{ 2.515517, 0.802853, 0.010328 };
		double[] d =
		{ 1.432788, 0.189269, 0.001308 };
		double t;

		if (num <= 0.5)
		{
			t = Math.sqrt(-2.0 * Math.log(num));
			double t2 = t * t;
			return -(t - (c[0] + (c[1] * t) + (c[2] * t2)) / (1 + (d[0] * t) + (d[1] * t2) + (d[2] * (t2 * t))));
		}
		else
		{
			t = Math.sqrt(-2.0 * Math.log(1 - num));
			double t2 = t * t;
			return t - (c[0] + (c[1] * t) + (c[2] * t2)) / (1 + (d[0] * t) + (d[1] * t2) + (d[2] * (t2 * t)));
		}
	}

	public static double normp(double z)
	{
		final double p0 = 220.2068679123761;
		final double p1 = 221.2135961699311;
		final double p2 = 112.0792914978709;
		final double p3 = 33.912866078383;
		final double p4 = 6.37396220353165;
		final double p5 = 0.7003830644436881;
		final double p6 = 0.03526249659989109;
		final double q0 = 440.4137358247522;
		final double q1 = 793.8265125199484;
		final double q2 = 637.3336333788311;
		final double q3 = 296.5642487796737;
		final double q4 = 86.78073220294608;
		final double q5 = 16.06417757920695;
		final double q6 = 1.755667163182642;
		final double q7 = 0.08838834764831845;
		final double cutOff = 7.071;
		final double root2pi = 2.506628274631001;

		double zabs;
		double expntl, pdf;
		double p;

		zabs = Math.abs(z);
		// Beyond ±37 the result is returned as exactly 1 or 0 without evaluating the
		// approximations.
		if (z > 37.0)
		{
			p = 1.0;
			return p;
		}
		if (z < -37.0)
		{
			p = 0.0;
			return p;
		}
		expntl = Math.exp(-0.5 * zabs * zabs);
		pdf = expntl / root2pi;
		// Below cutOff, a rational polynomial in zabs scales expntl; at or above it, a continued
		// fraction divides the density. Both branches give the tail beyond zabs.
		if (zabs < cutOff)
		{
			p = expntl * ((((((p6 * zabs + p5) * zabs + p4) * zabs + p3) * zabs + p2) * zabs + p1) * zabs + p0)
					/ (((((((q7 * zabs + q6) * zabs + q5) * zabs + q4) * zabs + q3) * zabs + q2) * zabs + q1) * zabs
							+ q0);
		}
		else
		{
			p = pdf
					/ (zabs + 1.0 / (zabs + 2.0 / (zabs + 3.0 / (zabs + 4.0 / (zabs + 0.65)))));
		}
		// For z ≥ 0 the tail is subtracted from 1, so normp(1.0) ≈ 0.8413.
		if (z < 0.0)
		{
			return p;
		}
		else
		{
			p = 1.0 - p;
			return p;
		}

	}

	/**
	 * At x = 0 the density is 1/√(2π) ≈ 0.3989, its maximum.
	 */
	public static double PDF(double x)
	{
		// calculate PDF
		return Math.exp(-0.5 * x * x) / Math.sqrt(2 * Math.PI);
	}

}
