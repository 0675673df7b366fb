/*
 * Standard normal helpers: normp returns the cumulative probability below z, PDF the density at x,
 * and the static xnormi maps a probability to a z-value. BlackScholesCalculator calls normp and
 * PDF through an instance.
 */
package com.fenmetor.optioncalculator;

public class NormalDistribution
{

	public static double xnormi(double num) {
		double[] c = { 2.515517, 0.802853, 0.010328 };
		double[] d = { 1.432788, 0.189269, 0.001308 };

		// num must lie strictly between 0 and 1, since the logarithm of 0 is infinite. At num =
		// 0.5 the result is close to zero, and the second branch mirrors the first through 1 -
		// num.
		if (num <= 0.5) {
			double t = Math.sqrt(-2.0 * Math.log(num));
			double t2 = t * t;
			return -(t - (c[0] + (c[1] * t) + (c[2] * t2))
					/ (1 + (d[0] * t) + (d[1] * t2) + (d[2] * (t2 * t))));
		} else {
			double t = Math.sqrt(-2.0 * Math.log(1 - num));
			double t2 = t * t;
			return t - (c[0] + (c[1] * t) + (c[2] * t2))
					/ (1 + (d[0] * t) + (d[1] * t2) + (d[2] * (t2 * t)));
		}
	}

	public double normp(double z)
	{
		final double p0 = 220.2068679123761, p1 = 221.2135961699311, p2 = 112.0792914978709, p3 = 33.912866078383,
				p4 = 6.37396220353165, p5 = 0.7003830644436881, p6 = 0.03526249659989109;
		final double q0 = 440.4137358247522, q1 = 793.8265125199484, q2 = 637.3336333788311,
				q3 = 296.5642487796737, q4 = 86.78073220294608, q5 = 16.06417757920695, q6 = 1.755667163182642,
				q7 = 0.08838834764831845;
		final double cutOff = 7.071, root2pi = 2.506628274631001;

		double zabs;
		double expntl, pdf;
		double p;

		zabs = Math.abs(z);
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
		if (zabs < cutOff)
		{
			p = expntl
					* ((((((p6 * zabs + p5) * zabs + p4) * zabs + p3) * zabs + p2) * zabs + p1) * zabs + p0)
					/ (((((((q7 * zabs + q6) * zabs + q5) * zabs + q4) * zabs + q3) * zabs + q2) * zabs + q1)
							* zabs + q0);
		}
		else
		{
			p = pdf
					/ (zabs + 1.0 / (zabs + 2.0 / (zabs + 3.0 / (zabs + 4.0 / (zabs + 0.65)))));
		}
		// p so far is the tail beyond zabs, so it is returned as is for negative z and subtracted
		// from 1 otherwise. At z = 0 the ratio is p0/q0 = 0.5, giving 0.5 either way.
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

	public double PDF(double x) {
		// calculate PDF
	return Math.exp(-0.5 * x * x) / Math.sqrt(2 * Math.PI);
}


}
