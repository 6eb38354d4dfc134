/*
 * Holds one item for a banner or list: an image resource, an optional title and description, and a
 * viewType that selects its layout. It also supplies fixed sample items and random colour strings.
 * Neither constructor sets imageUrl.
 */
package com.evdatix.staff.bean;

import com.evdatix.staff.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DataBean {

    public String imageUrl;
    public Integer imageRes;
    public String title;
    public String desc;
    public int viewType;

    public DataBean(Integer imageRes, int viewType) {
        this.imageRes = imageRes;
        this.viewType = viewType;
    }

    public DataBean(Integer imageRes, String title, String desc, int viewType) {
        this.imageRes = imageRes;
        this.title = title;
        this.desc = desc;
        this.viewType = viewType;
    }

    /**
     * Returns five items in a fixed order: the first has viewType 3, the next three have viewType
     * 1, and the last has viewType 2.
     */
    public static List<DataBean> getTestData() {
        List<DataBean> list = new ArrayList<>();
        list.add(new DataBean(R.mipmap.banner_adv, 3));
        list.add(new DataBean(R.mipmap.banner1, 1));
        list.add(new DataBean(R.mipmap.banner2, 1));
        list.add(new DataBean(R.mipmap.banner3, 1));
        list.add(new DataBean(R.mipmap.baner_pl, 2));
        return list;
    }

    public static List<String> getColors(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String color  = getRandColor();
            list.add(color);
        }
        return list;
    }

    /**
     * Each channel is a random value from 0 to 255 written as uppercase hex and padded to two
     * digits, e.g. 10 becomes "A" and then "0A", giving strings such as "#0AFF3C"; a new Random is
     * created on every call.
     */
    public static String getRandColor(){
        Random random = new Random();
        String r,g,b;
        r = Integer.toHexString(random.nextInt(256)).toUpperCase();
        g = Integer.toHexString(random.nextInt(256)).toUpperCase();
        b = Integer.toHexString(random.nextInt(256)).toUpperCase();
        r = r.length()==1 ? "0" + r : r ;
        g = g.length()==1 ? "0" + g : g ;
        b = b.length()==1 ? "0" + b : b ;
        return "#"+r+g+b;
    }

}
