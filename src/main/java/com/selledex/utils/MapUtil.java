/*
 * Converts latitude and longitude pairs between two map coordinate systems with closed-form
 * formulas: a polar radius and angle perturbed by small sine and cosine terms, plus a fixed
 * offset. Both methods return a new {latitude, longitude} array.
 */
package com.selledex.utils;

/**
 * 地图工具类
 */
public class MapUtil {
    /**
     * Scale for the correction terms: each coordinate in degrees is multiplied by this before sin
     * or cos is taken.
     */
    private double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

    /**
     * 将国际标准测绘局的坐标系系统转为百度地图坐标系统
     * 返回 {bd_lat, bd_lon}
     */
    public double[] bd_encrypt(double gg_lat, double gg_lon, double bd_lat, double bd_lon) {
        double x = gg_lon, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        bd_lon = z * Math.cos(theta) + 0.0065;
        bd_lat = z * Math.sin(theta) + 0.006;
        return new double[]{bd_lat, bd_lon};
    }

    /**
     * 将百度地图的坐标转位国际标准的坐标系
     * 返回 {gg_lat, gg_lon}
     */
    public double[] bd_decrypt(double bd_lat, double bd_lon, double gg_lat, double gg_lon) {
        // The fixed offset is removed first; the reversal is approximate because the correction
        // terms are evaluated at the shifted point, not at the original one.
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        gg_lon = z * Math.cos(theta);
        gg_lat = z * Math.sin(theta);
        return new double[]{gg_lat, gg_lon};
    }
}
