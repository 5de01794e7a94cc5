/*
 * Holds one parsed delivery address: the recipient, the phone, the province, city and area names
 * with their codes, and a free-text address. The village (township or street) part is not stored
 * on its own. getVillage cuts it from the start of address by keyword, getAddress returns address
 * with that part taken out, and getProvinceCityAreaVillage joins the region names with it. Setting
 * address therefore changes what all three of those methods return.
 */
package com.zalravia.logicprocessor.model.user;

import android.text.TextUtils;

public class YQParseAddressBean {
    //收货人
    private String name;

    //电话号码
    private String phone;

    //省份
    private String province;

    //市级
    private String city;

    //区域
    private String area;

    //乡镇街道
    private String village = "";

    //地址
    private String address;

    private String provinceCode;

    private String cityCode;

    private String areaCode;

    private String matchValue;

    public int index;

    /**
     * Township-level suffixes that getVillage tries in a fixed priority order: 街道, 镇, 乡, 苏木, 园区.
     */
    private final static String JIEDAO = "街道";

    private final static String ZHEN = "镇";

    private final static String XIANG = "乡";

    private final static String SUMU = "苏木";

    private final static String YUANQU = "园区";

    public String getArea() {
        return area;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getMatchValue() {
        return matchValue;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }


    /**
     * Joins province, city, area and the derived village with no separators, skipping any part
     * that is null or empty. For example, province "P省", an unset city, area "A区" and address
     * "X镇Y路" give "P省A区X镇".
     */
    public String getProvinceCityAreaVillage() {
        StringBuilder fullAddress = new StringBuilder();
        if (!TextUtils.isEmpty(province)){
            fullAddress.append(province);
        }

        if (!TextUtils.isEmpty(city)){
            fullAddress.append(city);
        }

        if (!TextUtils.isEmpty(area)){
            fullAddress.append(area);
        }

        String village = getVillage();
        if (!TextUtils.isEmpty(village)){
            fullAddress.append(village);
        }

        return fullAddress.toString();
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    /**
     * Returns "" when address is null or empty. Otherwise it removes every occurrence of the
     * derived village text, so address "X镇Y路" becomes "Y路". When no keyword matches, the village
     * field's "" is removed, which leaves address unchanged.
     */
    public String getAddress() {
        if (TextUtils.isEmpty(address)){
            return "";
        }
        String village = getVillage();
        String remainderAddress = address.replace(village,"");
        return remainderAddress;
    }

    public String getVillage() {
        // An empty address is returned as is, so the result may be null. The callers here pass it
        // through TextUtils.isEmpty or never reach this call.
        if (TextUtils.isEmpty(address)){
            return address;
        }

        //包含相应的字眼时，截取地址开头到该字眼为止的部分
        if (address.contains(JIEDAO)){
            // Keywords are tried in priority order, and the first keyword type present wins, not
            // the one that appears earliest. So "X镇Y街道Z" gives "X镇Y街道". The +2 and +1 match each
            // keyword's length, so the keyword itself stays in the result.
            int indexJiedao = address.indexOf(JIEDAO);
            return address.substring(0,indexJiedao + 2);
        }else if (address.contains(ZHEN)){
            int indexZhen = address.indexOf(ZHEN);
            return address.substring(0,indexZhen + 1);
        }else if (address.contains(XIANG)){
            int indexXiang = address.indexOf(XIANG);
            return address.substring(0,indexXiang + 1);
        }else if (address.contains(SUMU)){
            int indexSumu = address.indexOf(SUMU);
            return address.substring(0,indexSumu + 2);
        }else if (address.contains(YUANQU)){
            int indexYuangqu = address.indexOf(YUANQU);
            return address.substring(0,indexYuangqu + 2);
        }else{
            // With no keyword present, the code falls back to the village field, which starts as
            // "" and has no setter.
            return village;
        }
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setMatchValue(String matchValue) {
        this.matchValue = matchValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }
}
