/*
 * Fixed array of attribute resource ids for the slider, built once at class load.
 */
package widget;

public abstract class SliderAttributes {

    public static final int[] ATTRIBUTE_IDS;
    static {
        int[] ids = new int[]{2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249};
        ATTRIBUTE_IDS = ids;
    }
}
