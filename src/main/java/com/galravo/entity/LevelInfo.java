/*
 * Loads one level's settings from an XML file named after the mode and level number. It reads
 * fixed counters, intro texts and a packed group string, which is split into GroupEntity objects
 * in file order. TargetMode converts between game-mode enum values and integer codes.
 */
package com.galravo.entity;

import com.galravo.utils.Helpers;
import com.badlogic.gdx.utils.XmlReader;

import java.util.ArrayList;

public class LevelInfo {
    /**
     * The default of 1 is replaced by the Level value read in load.
     */
    public int level = 1;
    public int mode;
    public int nemoFish = 0;
    public int yellowFish = 0;
    public int touchFish = 0;
    public int ship = 0;
    public ArrayList<GroupEntity> listGroupEntity;
    public String textIntro, introName, newFish;

    public LevelInfo() {

    }

    /**
     * The integer codes do not follow declaration order, since Survival is 1 although it is
     * declared last, so ordinal() cannot stand in for the code.
     */
    public enum TargetMode {

        /**
         * Protect
         */
        Protect,
        /**
         * Time
         */
        Time,
        /**
         * Story
         */
        Story,
        /**
         * Survival
         */
        Survival;

        /**
         * Converts the give integer value to the enum instance of Mode.
         *
         * @param i the integer value to query for.
         * @return The instance of the Mode enum with the matching value or null if there
         * wasn't one.
         */
        public static TargetMode fromInteger(final int i) {
            switch (i) {
                case 0:
                    return Protect;
                case 1:
                    return Survival;
                case 2:
                    return Story;
                case 3:
                    return Time;
                default:
                    // Codes outside 0–3, such as 4 or -1, give null, which callers must handle.
                    return null;
            }
        }

        public static int getValueInt(TargetMode i) {
            // Switching on a null argument throws NullPointerException.
            switch (i) {
                case Protect:
                    return 0;
                case Survival:
                    return 1;
                case Story:
                    return 2;
                case Time:
                    return 3;
                default:
                    return 0;
            }

        }

    }

    public LevelInfo(int mode, int level) {
        this.mode = mode;
        this.level = level;
        // Loading happens at construction, so parse or lookup failures surface from the
        // constructor.
        load();
    }

    public void load() {
        XmlReader reader = new XmlReader();
        // For example, mode 2 and level 5 read "levels/2_Level5.xml". A missing child element
        // makes getChildByName return null, and the next getText call throws.
        XmlReader.Element xml = reader.parse(Helpers.readFile("levels/" + mode + "_Level" + level + ".xml"));
        level = Integer.parseInt(xml.getChildByName("Level").getText());
        nemoFish = Integer.parseInt(xml.getChildByName("NemoFish").getText());
        yellowFish = Integer.parseInt(xml.getChildByName("YellowFish").getText());
        ship = Integer.parseInt(xml.getChildByName("Ship").getText());
        touchFish = Integer.parseInt(xml.getChildByName("TouchFish").getText());
        ship = Integer.parseInt(xml.getChildByName("Ship").getText());
        newFish = xml.getChildByName("NewFish").getText();
        textIntro = xml.getChildByName("TextIntro").getText();
        introName = xml.getChildByName("FishName").getText();
        // Stripping newlines, carriage returns and tabs lets the group list span several lines in
        // the XML.
        String map = xml.getChildByName("Group").getText().replace("\n", "").
                replace("\r", "").
                replace("\t", "");
        // Groups are separated by "!" and fields by ",", in the order groupType, speed, fishLevel,
        // direction, zombie count, fish count and an optional fishLevel2. For example,
        // "Easy_1,1.5,Level1,ZIG_ZAG,0,5!FinalWare" yields two entries. String.split drops
        // trailing empty pieces, so a final "!" adds no group.
        String[] lines = map.split("!");
        listGroupEntity = new ArrayList<GroupEntity>();
        for (int i = 0; i < lines.length; i++) {
            String[] properties = lines[i].split(",");
            GroupEntity groupEntity;
            // A FinalWare entry needs no further fields, and the remaining constructor values are
            // supplied as fixed defaults.
            if (properties[0].equals("FinalWare")) {
                groupEntity = new GroupEntity(properties[0], 0, "", "", 0, 0);
            } else {
                // Field 4 fills numberZombieLevel2 and field 5 fills numberOfFish. Fewer than six
                // fields throws ArrayIndexOutOfBoundsException.
                groupEntity = new GroupEntity(properties[0], Float.parseFloat(properties[1]),
                        properties[2],
                        properties[3],
                        Integer.parseInt(properties[4]),
                        Integer.parseInt(properties[5]));
                // The level-wide yellow fish count is copied into every group except FinalWare,
                // which keeps 0.
                groupEntity.setYellowFish(yellowFish);
                if (properties.length >= 7)
                    groupEntity.setFishLevel2(properties[6]);
            }
            listGroupEntity.add(groupEntity);
        }
    }


}
