/*
 * Prepares place lists for display. A comparator orders items with the fixed entries first.
 * filterPlaceList keeps the non-letter items whose names contain any search word, ignoring case
 * and accents. fillLetters inserts alphabet header items into an already sorted list and relies on
 * the comparator's order: the back item at the start, then the pepe item.
 */
package com.velnonex.pepe.pepe.utils;

import android.text.TextUtils;

import com.velnonex.pepe.pepe.lists.Model.PlaceListItem;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;

import static com.velnonex.pepe.pepe.utils.Constants.CATEGORY_LETTER;
import static com.velnonex.pepe.pepe.utils.Constants.EMERGENCY_SUBCATEGORY_EMERGENCY;
import static com.velnonex.pepe.pepe.utils.Constants.EMERGENCY_SUBCATEGORY_MEDIA;

public class ListUtils {

    /**
     * It is used to sort Place item list
     */

    public static class PlaceListComparator implements Comparator<PlaceListItem> {

        /**
         * Sort order: the back item first, then pepe items, as fillLetters expects, then "e1"
         * before "e2", then the rest by clean name with case ignored. The "e1" and "e2" rule only
         * applies when the two items hold exactly those two ids.
         */
        @Override
        public int compare(PlaceListItem item1, PlaceListItem item2) {

            if (item1.isBackItem()) {
                return -1;
            }
            if (item2.isBackItem()) {
                return 1;
            }
            if (item1.isPepeItem()) {
                return -1;
            }
            if (item2.isPepeItem()) {
                return 1;
            }
            if (TextUtils.equals(item1.getSubcategoryId(), EMERGENCY_SUBCATEGORY_EMERGENCY) && TextUtils.equals(item2.getSubcategoryId(), EMERGENCY_SUBCATEGORY_MEDIA)) {
                return -1;
            }
            if (TextUtils.equals(item2.getSubcategoryId(), EMERGENCY_SUBCATEGORY_EMERGENCY) && TextUtils.equals(item1.getSubcategoryId(), EMERGENCY_SUBCATEGORY_MEDIA)) {
                return 1;
            }

            String item1Name = item1.getCleanName();
            String item2Name = item2.getCleanName();
            // Lowercased names compare by char code, so a name that still starts with an accented
            // letter such as "ñ" sorts after every "z" name.
            return item1Name.toLowerCase().compareTo(item2Name.toLowerCase());

        }

    }

    /**
     * This method helps to filter the list searching with more than 1 string reduce duplicates items.
     */
    public static ArrayList<PlaceListItem> filterPlaceList (String query, ArrayList<PlaceListItem> list) {
        // Splits on runs of whitespace, so "taxi  lima" gives two words; an item is kept if any
        // word matches.
        String[] queryParts = query.split("\\s+");
        ArrayList<PlaceListItem> filteredList = new ArrayList<>();
        for (String searchValue: queryParts) {
            // The word is the outer loop, so for "taxi lima" all taxi matches come first, followed
            // by items that match only lima.
            for (PlaceListItem listItem: list) {
                if (!listItem.isLetterItem() && TextUtils.indexOf(normalize(listItem.getName().toLowerCase()), normalize(searchValue.toLowerCase())) >= 0) {
                    // contains uses PlaceListItem.equals and scans the result on every match, so
                    // an item matching several words appears once, at its first match.
                    if(!filteredList.contains(listItem)) {
                        filteredList.add(listItem);
                    }
                }
            }
        }
        return filteredList;

    }

    private static String normalize(String s){
        // NFD splits accented letters into a base letter and a mark, and dropping non-ASCII
        // removes the marks: "Perú" becomes "Peru" and "ñ" becomes "n"; other non-ASCII characters
        // are dropped entirely.
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
    }

    public static ArrayList<PlaceListItem> fillLetters(ArrayList<PlaceListItem> list) {
        ArrayList<PlaceListItem> filledList = new ArrayList<>();

        if (list.isEmpty()) {
            return filledList;
        }

        int index = 0;

        // to add fixed items
        if (list.get(0).isBackItem()) {
            // Only a back item at position 0 and then one pepe item are copied as fixed items; any
            // further pepe item goes through the letter logic below.
            PlaceListItem item = list.get(0);
            filledList.add(item);
            index++;
        }
        if (index < list.size() && list.get(index).isPepeItem()) {
            PlaceListItem item = list.get(index);
            filledList.add(item);
            index++;
        }
        if (list.size() == index) {
            return filledList;
        }

        String currentInitialLetter = "";

        // The first header is added before the loop, so the loop's first item shares that initial
        // and adds no second header.
        String cleanName = list.get(index).getCleanName();
        if (!TextUtils.isEmpty(cleanName)) {
            String initial = cleanName.substring(0, 1).toUpperCase();
            currentInitialLetter = initial;
            // The label merges N and Ñ, but currentInitialLetter keeps the plain "N" for
            // comparison.
            if (TextUtils.equals(initial, "N")) {
                initial = "N / Ñ";
            }

            filledList.add(new PlaceListItem(initial, CATEGORY_LETTER));
        }

        for (int i = index; i < list.size(); i++) {
            PlaceListItem item = list.get(i);
            cleanName = item.getCleanName();
            // Items with an empty clean name are left out of the result. Example: "Ana", "Avo",
            // "Bus" give header A, Ana, Avo, header B, Bus.
            if (!TextUtils.isEmpty(cleanName)) {
                String initialLetter = cleanName.substring(0,1).toUpperCase();
                if (!initialLetter.equals(currentInitialLetter)) {
                    String initial = initialLetter;
                    if (TextUtils.equals(initialLetter, "N")) {
                        initial = "N / Ñ";
                    }
                    filledList.add(new PlaceListItem(initial, CATEGORY_LETTER));
                    currentInitialLetter = initialLetter;
                }
                filledList.add(item);
            }
        }

        return filledList;
    }
}
