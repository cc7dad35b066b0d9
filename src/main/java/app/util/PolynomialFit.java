/*
 * Fits a polynomial to points by weighted least squares and evaluates it; smoothPaces uses it to
 * smooth per-split paces. The constructor sets unit weights and calls computeCoefficients. That
 * method builds the normal equations and passes them to the recursive solveLinearSystem, and
 * evaluate reads the coefficients it stores. The degree field holds the number of coefficients, so
 * degree 3 gives a quadratic a0 + a1 x + a2 x^2.
 */
package app.util;

import app.model.ActivitySplits;
import app.util2.StringDecoder;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class PolynomialFit {
    /**
     * Ordered lowest power first. Stays null when the fit is skipped or the solver gives up, and
     * evaluate then returns 0.
     */
    private double[] coefficients;
    private int degree;
    private double[] weights;
    private double[] xs;
    private double[] ys;

    public PolynomialFit(double[] xs, double[] ys, int degree) {
        // Rejects fewer than two points, arrays of different lengths, or fewer than two
        // coefficients.
        if (xs == null || ys == null || xs.length < 2 || xs.length != ys.length || degree < 2) {
            throw new IllegalArgumentException(StringDecoder.decode("", ""));
        }

        this.xs = xs;
        this.ys = ys;
        this.degree = degree;

        weights = new double[xs.length];
        for (int i2 = 0; i2 < xs.length; i2++) {
            weights[i2] = 1.0d;
        }

        computeCoefficients();
    }

    // Solves the system recursively: eliminates one pivot row and column, then back-substitutes
    private double[] solveLinearSystem(double[][] matrix, double[] b) {
        // Returns null for a missing, empty or non-square system.
        if (matrix == null || b == null || matrix.length == 0 || matrix.length != b.length) {
            return null;
        }

        int i;
        for (double[] row : matrix) {
            if (row == null || row.length != matrix.length) {
                return null;
            }
        }

        int n = matrix.length - 1;
        double[] x = new double[matrix.length];

        if (n == 0) {
            x[0] = b[0] / matrix[0][0];
            return x;
        }

        double[][] matrixNew = (double[][]) Array.newInstance(double.class, n, n);
        double[] bNew = new double[n];
        int maxRow = -1;
        int maxCol = -1;

        // The pivot is the first nonzero entry in row-major order, not the largest one. An
        // all-zero matrix has no pivot and gives null.
        for (i = 0; i <= n; i++) {
            for (int j = 0; j <= n; j++) {
                if (matrix[i][j] != 0.0d) {
                    maxRow = i;
                    maxCol = j;
                    break;
                }
            }
            if (maxRow != -1) {
                break;
            }
        }
        if (maxRow == -1) {
            return null;
        }

        int index = 0;
        // Each other row is cross-multiplied with the pivot row, so the pivot column cancels
        // without any division. Example: [[2,1],[1,3]] x = [3,4] pivots on 2 and leaves the 1x1
        // system 5 x1 = 5.
        for (i = 0; i <= n; i++) {
            if (i != maxRow) {
                bNew[index] = (b[i] * matrix[maxRow][maxCol]) - (b[maxRow] * matrix[i][maxCol]);

                int index2 = 0;
                for (int j = 0; j <= n; j++) {
                    if (j != maxCol) {
                        matrixNew[index][index2] = (matrix[i][j] * matrix[maxRow][maxCol]) - (matrix[maxRow][j] * matrix[i][maxCol]);
                        index2++;
                    }
                }
                index++;
            }
        }

        // The reduced system has one fewer unknown: every column except the pivot column, kept in
        // order.
        double[] xSub = solveLinearSystem(matrixNew, bNew);

        // Back-substitutes: take the pivot row's right side, subtract the known terms, and divide
        // by the pivot. In the example x1 = 1, sum = 3 - 1 = 2, and x0 = 2 / 2 = 1.
        double sum = b[maxRow];
        index = 0;
        for (i = 0; i <= n; i++) {
            if (i != maxCol) {
                sum -= matrix[maxRow][i] * xSub[index];
                x[i] = xSub[index];
                index++;
            }
        }

        x[maxCol] = sum / matrix[maxRow][maxCol];
        return x;
    }

    // Builds the weighted least-squares normal equations and solves them for the coefficients
    private void computeCoefficients() {
        // With fewer points than coefficients, the fit is skipped and coefficients stay null.
        if (xs == null || ys == null || xs.length <= 1 || xs.length != ys.length || xs.length < degree || degree < 2) {
            return;
        }

        // The normal matrix needs power sums up to x^(2(degree-1)). For degree 3 that is five
        // sums, x^0 through x^4.
        int n = (degree - 1) * 2 + 1;
        double[] xsValue = new double[n];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < xs.length; j++) {
                xsValue[i] += Math.pow(xs[j], i) * weights[j];
            }
        }

        double[] ysValue = new double[degree];
        for (int i = 0; i < degree; i++) {
            for (int j = 0; j < xs.length; j++) {
                ysValue[i] += Math.pow(xs[j], i) * ys[j] * weights[j];
            }
        }

        // Entry (j,k) is the sum of w x^(j+k), which makes a Hankel matrix. Row j pairs with the
        // right-hand sum of w x^j y.
        double[][] xMatrix = (double[][]) Array.newInstance(double.class, degree, degree);
        for (int j = 0; j < degree; j++) {
            for (int k = 0; k < degree; k++) {
                xMatrix[j][k] = xsValue[j + k];
            }
        }

        coefficients = solveLinearSystem(xMatrix, ysValue);
    }

    /**
     * Fits a quadratic of pace against split index and returns its value at each index. A null
     * list gives an empty result and an empty list throws from the constructor. Exactly two
     * records leave the fit skipped, so every value is 0.
     */
    public static ArrayList<Double> smoothPaces(int paceType, ArrayList<ActivitySplits.RouteRecord> pathRecords) {
        ArrayList<Double> paces = new ArrayList<>();
        if (pathRecords == null) {
            return paces;
        }

        double[] xs = new double[pathRecords.size()];
        double[] ys = new double[pathRecords.size()];

        for (int i = 0; i < pathRecords.size(); i++) {
            xs[i] = i;
            ActivitySplits.RouteRecord record = pathRecords.get(i);
            // Pace comes from the split's distance divided by endTime/1000, converted by
            // NumberFormatter according to paceType.
            ys[i] = NumberFormatter.calculatePace(record.distance / (record.endTime / 1000), paceType);
        }

        PolynomialFit polynomialFit = new PolynomialFit(xs, ys, 3);
        for (int i = 0; i < xs.length; i++) {
            paces.add(polynomialFit.evaluate(i));
        }
        return paces;
    }

    /**
     * Adds coefficient i times x^i. For coefficients [1,2,3] and x=2, the result is 1 + 4 + 12 =
     * 17.
     */
    public double evaluate(double x) {
        if (coefficients == null) {
            return 0.0d;
        }
        double ans = 0.0d;
        for (int i = 0; i < coefficients.length; i++) {
            ans += Math.pow(x, i) * coefficients[i];
        }
        return ans;
    }
}
