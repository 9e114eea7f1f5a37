package com.tencent.g4p.dazi.match

/**
 * Saves the partner preferences. Field names are those GetMatchUserPreferences returns, so the
 * page reads back what it saved.
 */
class PartnerSettingsRequest(
    private val preferMatchGender: Int,
    private val minDivClassId: Int,
    private val maxDivClassId: Int,
    private val minEscapeDivClassId: Int,
    private val maxEscapeDivClassId: Int,
    private val preferActivePlatform: Int,
    private val allowCrossZoneRecommendation: Int,
) : MatchBaseScene() {
    override fun getSceneCmd(): String = "/yoyogo/user/setmatchuserpreferences"

    override fun getRequestParams(): HashMap<String, Any> = HashMap<String, Any>().apply {
        put("preferMatchGender", preferMatchGender)
        put("minDivClassId", minDivClassId)
        put("maxDivClassId", maxDivClassId)
        put("minEscapeDivClassId", minEscapeDivClassId)
        put("maxEscapeDivClassId", maxEscapeDivClassId)
        put("preferActivePlatform", preferActivePlatform)
        put("allowCrossZoneRecommendation", allowCrossZoneRecommendation)
    }
}
