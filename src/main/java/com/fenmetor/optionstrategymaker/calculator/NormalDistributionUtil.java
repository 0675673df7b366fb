/*
 * Static standard normal functions computed exactly as in NormalDistribution, so callers such as
 * getTheoriticalPriceOnly need no instance: normp is the cumulative probability, PDF the density
 * and xnormi an approximate inverse.
 */
package com.fenmetor.optionstrategymaker.calculator;

public class NormalDistributionUtil {


    public static double xnormi(double pp) {
        double[] c = {2.515517, .802853, .010328};
        double[] d = {1.432788, .189269, .001308,};
        double t;
        // Works on the smaller tail: pp ≤ 0.5 gives a negative z, and larger pp gives a positive z
        // from 1 − pp. For example, pp = 0.975 uses 0.025 and returns about 1.96.
        if (pp <= .5) {
            t = java.lang.Math.sqrt(-2 * java.lang.Math.log(pp));
            return -(t - (c[0] + c[1] * t + c[2] * (t * t)) /
                (1 + d[0] * t + d[1] * (t * t) + d[2] * (t * t * t)));
        }
        else {
            t = java.lang.Math.sqrt(-2 * java.lang.Math.log(1 - pp));
            return (t - (c[0] + c[1] * t + c[2] * (t * t)) /
                (1 + d[0] * t + d[1] * (t * t) + d[2] * (t * t * t)));
        }
    }

    public static double normp(double z) {
        final double p0 = 220.2068679123761;
        final double p1 = 221.2135961699311;
        final double p2 = 112.0792914978709;
        final double p3 = 33.91286607838300;
        final double p4 = 6.373962203531650;
        final double p5 = .7003830644436881;
        final double p6 = .03526249659989109;
        final double q0 = 440.4137358247522;
        final double q1 = 793.8265125199484;
        final double q2 = 637.3336333788311;
        final double q3 = 296.5642487796737;
        final double q4 = 86.78073220294608;
        final double q5 = 16.06417757920695;
        final double q6 = 1.755667163182642;
        final double q7 = .08838834764831845;
        final double cutoff = 7.071;
        final double root2pi = 2.506628274631001;

        double zabs;
        double expntl;
        double pdf;
        double p;

        zabs = java.lang.Math.abs(z);

        // |z| > 37
        if (z > 37) {
            p = 1;
            return p;
        }
        if (z < -37) {
            p = 0;
            return p;
        }
        /* |z| <= 37 */
        expntl = java.lang.Math.exp(-(zabs * zabs) / 2);
        pdf = expntl / root2pi;


        // |z| < cutoff = 10/srqt(2);
        if (zabs < cutoff) {
            p = expntl * ((((((p6 * zabs + p5) * zabs + p4) * zabs + p3) * zabs + p2) * zabs + p1) * zabs + p0) /
                (((((((q7 * zabs + q6) * zabs + q5) * zabs + q4) * zabs + q3) * zabs + q2) * zabs + q1) * zabs + q0);
        }

        else {
            p = pdf/ (zabs + 1/(zabs + 2/(zabs + 3/(zabs + 4/(zabs + .65)))));

        }

        // p is the upper tail of |z|: it is returned as is for negative z and complemented for z ≥
        // 0, so normp(z) + normp(−z) = 1 up to rounding.
        if (z < 0) {
            return p;
        }
        else {
            p = 1 - p;
            return p;
        }

    }

    /**  standard normal probability density function*/
    public static double PDF(double z) {
        // Example: PDF(1) = e^−0.5 / sqrt(2π) ≈ 0.2420.
        return java.lang.Math.exp(- 0.5 * (z * z)) / java.lang.Math.sqrt(2 * java.lang.Math.PI);
    }

}
