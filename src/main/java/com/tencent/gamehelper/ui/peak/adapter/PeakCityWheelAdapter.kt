/*
 * Feeds a three-column province/city/district wheel picker from a tree of TreeNode objects and
 * translates between selected names and node ids. Nodes are looked up by name in insertion-ordered
 * maps. The constructor first fills these maps from the whole tree. Selecting a province narrows
 * the city and district maps to that province's subtree. For that reason, a column-2 request or a
 * city/district lookup resolves against the province most recently passed to the column-1 request.
 * Optional default ids pick the initial wheel positions.
 */
package com.tencent.gamehelper.ui.peak.adapter

import com.tencent.common.ui.WheelDataPickerView
import com.tencent.gamehelper.ui.peak.model.TreeNode

class PeakCityWheelAdapter(private val tree: List<TreeNode>,private var defaultIds:MutableList<Int>? = null): WheelDataPickerView.WheelDataAdapter() {
    /**
     * Set by the column-1 request to the province whose cities are currently shown; null if that
     * name was not found.
     */
    private var currentprovinceMap: TreeNode? = null
    /**
     * Name-keyed maps keep tree order for the wheel. When two nodes at the same level share a
     * name, the later one overwrites the earlier.
     */
    private val provinceMap = linkedMapOf<String, TreeNode>()
    private val cityMap = linkedMapOf<String, TreeNode>()
    private val districtMap = linkedMapOf<String, TreeNode>()
    /**
     * Initially every city and district of every province is indexed, so lookups work before any
     * province is selected.
     */
    init {
        tree.forEach { province ->
            provinceMap[province.name] = province
            province.children.forEach { city ->
                cityMap[city.name] = city
                city.children.forEach { district ->
                    districtMap[district.name] = district
                }
            }
        }
    }

    override fun getColumnCount(): Int = 3

    override fun getFirstColumnData(index: Int): ArrayList<String> {
        return ArrayList(provinceMap.keys)
    }

    /**
     * Column 1 returns the cities of the selected province, column 2 the districts of the selected
     * city. A null selection or any other column yields an empty list.
     */
    override fun getOtherColumnData(index: Int, select: String?): ArrayList<String> {
        val result = ArrayList<String>()
        select?:return result
        when(index){
            1-> {//省/市
                val province = provinceMap[select]
                currentprovinceMap = province
                province?.children?.forEach {
                        result.add(it.name)
                }
                // Rebuilding both maps from only the chosen province makes a city name shared
                // across provinces resolve to the one under the current province.
                cityMap.clear()
                districtMap.clear()
                val children = currentprovinceMap?.children ?: ArrayList()
                children.forEach {
                    cityMap[it.name] = it
                    it.children.forEach {
                        districtMap[it.name] = it
                    }
                }
            }
            2->{//市/区
                // Relies on cityMap having been narrowed by the preceding column-1 request.
                val city = cityMap[select]
                city?.children?.forEach {
                    result.add(it.name)
                }
            }
        }
        return result
    }

    /**
     * Despite the names, these lookups return the whole node for a name, or null; city and
     * district results depend on the last selected province.
     */
    fun getProvinceId(select: String?): TreeNode? {
        return provinceMap[select]
    }

    fun getCityId(select: String?): TreeNode? {
        return cityMap[select]
    }
    fun getDistrictId(select: String?): TreeNode? {
        return districtMap[select]
    }

    /**
     * Returns the position of the default id for the column within the parent named by prevData.
     * Example: defaults [p, c, d], column 1 scans the cities of province prevData for id c. No
     * defaults, no match, or an unknown column all give 0.
     */
    override fun getDefaultPos(index: Int, prevData: String): Int {
        return defaultIds?.let {
            var pos = 0
            when(index){
                0->{
                    var index = -1
                    for (treeNode in provinceMap.values) {
                        if (treeNode.id == it.getOrNull(0)) {
                            index = pos
                            break
                        }
                        pos++
                    }
                    if(index<0){
                        index = 0
                    }
                    return index

                }
                1->{
                    var index = -1
                    for (node in provinceMap[prevData]?.children ?: emptyList()) {
                        if(node.id == it.getOrNull(1)){
                            index = pos
                            break
                        }
                        pos++
                    }
                    if(index<0){
                        index = 0
                    }
                    return index
                }
                2->{
                    var index = -1
                    // Uses the narrowed cityMap, so the city named prevData must belong to the
                    // last selected province.
                    for (node in cityMap[prevData]?.children ?: emptyList()) {
                        if(node.id == it.getOrNull(2)){
                            index = pos
                            break
                        }
                        pos++
                    }
                    if(index<0){
                        index = 0
                    }
                    return index
                }
            }
            return@let 0
        }?:0

    }

    /**
     * Walks province, then city, then district by name and returns their three ids, or null as
     * soon as any level has no match. The array needs at least three entries.
     */
    fun getIdsFromNames(names: Array<String>):MutableList<Int>?{
        val ids: MutableList<Int> = mutableListOf<Int>()
        val province = provinceMap.get(names.get(0))
        if(province!=null){
            ids.add(province.id)
        }else{
            return null

        }
        val city = province?.children?.firstOrNull { it.name == names.get(1) }
        if(city!=null){
            ids.add(city.id)
        }else{
            return null

        }
        val area = city?.children?.firstOrNull { it.name == names.get(2) }
        if(area!=null){
            ids.add(area.id)
        }else{
            return null
        }
        return  ids
    }

    /**
     * Only affects positions computed by later getDefaultPos calls.
     */
    fun setDefaultIds(ids: MutableList<Int>?) {
        defaultIds = ids
    }
}
