/*
 * Immutable data model for a profession record: a top-level class with nested classes for
 * equipment, attributes, suits, skills, stones and a talisman, holding no logic beyond what data
 * classes generate. Every property has a default, so each class can be built with no arguments,
 * and any field left out stays zero, empty or null. The nested types reuse one another: an Equip
 * carries its own Attr list, Suit, Skill and Scope, and a Talisman wraps an Equip and a list of
 * Stones.
 */
package com.tencent.gamehelper.net.data

data class LTProfession(
    val profID: Int = 0,
    val profName: String = "",
    val combatPower: Long = 0,
    val level: Long = 0,
    val exp: Long = 0,
    val equips: List<Equip> = emptyList(),
    val attrs: List<Attr> = emptyList(),
    val suits: List<Suit> = emptyList(),
    val skills: List<Skill> = emptyList(),
    val stones: List<Stone> = emptyList(),
    val talisman: Talisman? = null,
    val tachie: String = "",
    val icon: String = ""
) {
    /**
     * Unlike the top-level lists, attrs, affixes and prof here are nullable, so readers must
     * handle null as well as empty. The generated equals compares the whole nested tree field by
     * field.
     */
    data class Equip(
        val itemID: Long = 0,
        val name: String = "",
        val price: Long = 0,
        val weight: Long = 0,
        val power: Long = 0,
        val icon: String = "",
        val smallIcon: String = "",
        val attrs: List<Attr>? = emptyList(),
        val affixes: List<Affix>? = emptyList(),
        val suit: Suit? = null,
        val skill: Skill? = null,
        val prof: List<String>? = emptyList(),
        val weaponType: String = "",
        val scope: Scope? = null,
        val quality: Int = 0,
        val affixSlots: Int = 0,
        val slotID: Int = 0
    )

    data class Scope(
        val itemID: Long = 0,
        val name: String = "",
        val price: Long = 0,
        val weight: Long = 0,
        val icon: String = "",
        val quality: Long = 0
    )

    data class Attr(
        val id: Int = 0,
        val name: String = "",
        val value: String = "",
        val sortWeight: Int = 0,
        val rawValue: Double = 0.0,
        val maxValue: Double = 0.0
    )

    /**
     * equip, stones and starEffects may be null, while slotTypes may not. A Talisman built from
     * defaults has no Equip at all.
     */
    data class Talisman(
        val equip: Equip? = null,
        val level: Int = 0,
        val effect: String = "",
        val stones: List<Stone>? = emptyList(),
        val slotTypes: List<SlotType> = emptyList(),
        val icon: String = "",
        val starLevel: Int = 0,
        val starEffects: List<StarEffect>? = emptyList()
    )

    data class StarEffect(
        val starLevel: Int = 0,
        val starEffect: String = ""
    )

    /**
     * itemID is an Int here, whereas Equip and Scope use Long, so an id does not pass between
     * these types without conversion.
     */
    data class Stone(
        val itemID: Int = 0,
        val icon: String = "",
        val name: String = "",
        val level: Int = 0,
        val attr: Attr? = null,
        val slotID: Int = 0,
        val quality: Int = 0
    )

    data class Skill(
        val id: Int = 0,
        val name: String = "",
        val icon: String = "",
        val desc: String = "",
        val slotId: Int = 0,
        val skillType: Int = 0
    )

    data class Affix(
        val id: Int = 0,
        val affix: String = "",
        val desc: String = "",
        val level: Int = 0,
        val quality: Int = 0,
        val identificated: Boolean = false
    )

    data class Suit(
        val id: Int = 0,
        val name: String = "",
        val icon: String = "",
        val progress: Int = 0,
        val total: Int = 0,
        val suitEffects: List<SuitEffect>? = emptyList()
    )

    data class SuitEffect(
        val activeCount: Int = 0,
        val effectDesc: String = ""
    )

    /**
     * slotIDs is nullable, so an absent list and an empty one are different values under equals.
     */
    data class SlotType(
        val slotType: String = "",
        val slotIDs: List<Int>? = emptyList()
    )
}
