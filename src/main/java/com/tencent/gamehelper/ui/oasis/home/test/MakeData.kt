/*
 * Builds fixed, in-memory lists for the Oasis home screen and for a model-type selector, without
 * any network or storage access. makeDataOne assembles five OasisHomeBean sections in a set order:
 * banner, buttons, hot games, new games and play-together games. Each section is tagged by the
 * integer passed to its constructor and has only its matching field filled. makeModelType returns
 * a flat list of ModelTypeBean entries. Both functions sit on the companion object, so they are
 * called as MakeData.makeDataOne() without an instance, and every call builds new lists.
 */
package com.tencent.gamehelper.ui.oasis.home.test

import com.tencent.gamehelper.ui.moment2.model.LobbyItem
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListBannerBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonDataBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListHotGameBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListNewGameBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListTogeGameBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean
import com.tencent.gamehelper.ui.oasis.play.model.ModelTypeBean

class MakeData {
    companion object {
        /**
         * Returns five sections whose type ids run 1 through 5 in list order, because each bean is
         * appended in the same sequence it is created.
         */
        fun makeDataOne() : ArrayList<OasisHomeBean> {
            val list = arrayListOf<OasisHomeBean>()

            // banner
            val bean = OasisHomeBean(1)
            // The banner holds four LobbyItem entries with identical fields, and oasisType is set
            // true on every one, so any code that branches on that flag treats all four alike.
            bean.banner = OasisHomeListBannerBean(arrayListOf<LobbyItem>().apply {
                add(LobbyItem().apply {
                    icon = "https://cdn.example/icon/20210820103623941.jpg"
                    name = "icon"
                    desc = "icon"
                    topicDesc = "icon"
                    oasisType = true
                })
                add(LobbyItem().apply {
                    icon = "https://cdn.example/icon/20210820103623941.jpg"
                    name = "icon"
                    desc = "icon"
                    topicDesc = "icon"
                    oasisType = true
                })
                add(LobbyItem().apply {
                    icon = "https://cdn.example/icon/20210820103623941.jpg"
                    name = "icon"
                    desc = "icon"
                    topicDesc = "icon"
                    oasisType = true
                })
                add(LobbyItem().apply {
                    icon = "https://cdn.example/icon/20210820103623941.jpg"
                    name = "icon"
                    desc = "icon"
                    topicDesc = "icon"
                    oasisType = true
                })
            })

            // buttons
            val bean2 = OasisHomeBean(2)
            // Two button entries, each given only an icon and a display name; every other field
            // keeps its constructor default.
            bean2.button = OasisHomeListButtonBean(arrayListOf<OasisHomeListButtonDataBean>().apply {
                add(OasisHomeListButtonDataBean().apply { icon = "https://cdn.example/button/20210514150400348.png?width=48&height=48";name = "新兵特训" })
                add(OasisHomeListButtonDataBean().apply { icon = "https://cdn.example/button/20210707100334164.jpg";name = "开发测试入口" })
            })

            // hot games
            val bean3 = OasisHomeBean(3)
            // Seven OasisItemBean entries built with the no-argument constructor, so every field
            // holds its default value; the next two sections repeat this pattern.
            bean3.hotGame = OasisHomeListHotGameBean().apply {
                items = arrayListOf<OasisItemBean>().apply {
                    add(OasisItemBean())
                    add(OasisItemBean())
                    add(OasisItemBean())
                    add(OasisItemBean())
                    add(OasisItemBean())
                    add(OasisItemBean())
                    add(OasisItemBean())
                }
            }

            // new games
            val bean4 = OasisHomeBean(4)
            bean4.newGame = OasisHomeListNewGameBean().apply {
                items = arrayListOf<OasisItemBean>().apply {
                    add(OasisItemBean())
                    add(OasisItemBean())
                    add(OasisItemBean())
                    add(OasisItemBean())
                    add(OasisItemBean())
                    add(OasisItemBean())
                    add(OasisItemBean())
                }
            }

            // games to play together
            val bean5 = OasisHomeBean(5)
            // Fills the togoGame field of the fifth section with seven default items, in the same
            // way as the two sections above.
            bean5.togoGame = OasisHomeListTogeGameBean().apply {
                items = arrayListOf<OasisItemBean>().apply {
                    add(OasisItemBean())
                    add(OasisItemBean())
                    add(OasisItemBean())
                    add(OasisItemBean())
                    add(OasisItemBean())
                    add(OasisItemBean())
                    add(OasisItemBean())
                }
            }

            // The order of these adds fixes the section order: banner first, play-together last. A
            // new section needs both its bean built above and an add here, or it never reaches the
            // list.
            list.add(bean)
            list.add(bean2)
            list.add(bean3)
            list.add(bean4)
            list.add(bean5)
            return list
        }

        /**
         * Returns fourteen entries in three runs: labels one to six characters long, then one to
         * four, then one to four again, so some labels appear three times. Every entry has 0 as
         * its first argument and false as its third, so only the label text and position tell
         * entries apart.
         */
        fun makeModelType(): ArrayList<ModelTypeBean> {
            val listType = arrayListOf<ModelTypeBean>()
            listType.add(ModelTypeBean(0,"一",false))
            listType.add(ModelTypeBean(0,"一二",false))
            listType.add(ModelTypeBean(0,"一二三",false))
            listType.add(ModelTypeBean(0,"一二三四",false))
            listType.add(ModelTypeBean(0,"一二三四五",false))
            listType.add(ModelTypeBean(0,"一二三四五六",false))

            // Second run, repeating the first four labels of the run above.
            listType.add(ModelTypeBean(0,"一",false))
            listType.add(ModelTypeBean(0,"一二",false))
            listType.add(ModelTypeBean(0,"一二三",false))
            listType.add(ModelTypeBean(0,"一二三四",false))

            // Third run, identical to the second.
            listType.add(ModelTypeBean(0,"一",false))
            listType.add(ModelTypeBean(0,"一二",false))
            listType.add(ModelTypeBean(0,"一二三",false))
            listType.add(ModelTypeBean(0,"一二三四",false))

            return listType
        }
    }
}
