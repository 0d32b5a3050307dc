/*
 * Turns a dictionary of print settings into a JobSettings object, filled through a
 * JobSettings.Builder. parseSettings walks each key of the print dictionary and sends it to a
 * matching handler. Integer and text values go straight to builder setters. Choice values are
 * strings that name an entry in a matching sub-map of the PlistParser's root dictionary, and the
 * numeric fields of that entry (such as PJL_SORT) are what reach the builder. Most choices pass
 * through three steps: resolveX checks that the value is a String, parseX checks it against a
 * fixed list of names, and applyX copies the fields. A wrong type or an unlisted name throws
 * PJLLibraryException with a code fixed for that setting, while an unknown key is only logged; all
 * handlers share one builder and run in the HashMap's key order.
 */
package jp.co.dalvolor.sdk.pjllib;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Holds only static methods and no fields, so each parseSettings call starts from a fresh builder
 * and keeps no state between calls.
 */
public class JobSettingsParser {
    
    /**
     * Looks up one setting's table of accepted choices in the root dictionary, or returns null
     * when the key is absent. Every caller passes the result straight to an apply method that
     * calls containsKey on it, so the root dictionary needs a table for each choice key that
     * appears in the print dictionary. The cast checks only the HashMap class; a value of another
     * class throws ClassCastException here.
     */
    private static HashMap<String, Object> getSubMap(HashMap<String, Object> rootDict, String key) {
        if (rootDict.containsKey(key)) {
            return (HashMap<String, Object>)rootDict.get(key);
        }
        return null;
    }

    /**
     * Entry point. printDict maps setting keys to a String choice name, an Integer or a String
     * text value, and pParser supplies the root dictionary that holds the choice tables. The first
     * handler that throws ends the parse, so build is never reached and no partly filled
     * JobSettings comes back on error.
     */
    public static JobSettings parseSettings(HashMap<String, Object> printDict, PlistParser pParser) throws PJLLibraryException {
        JobSettings.Builder builder = new JobSettings.Builder();
        // Fetched once and passed to every choice handler in the loop below.
        HashMap<String, Object> rootDict = pParser.getRootDict();
        
        // Keys are copied to an array and visited in HashMap iteration order, which is
        // unspecified. Handlers that write the same builder field therefore depend on that order:
        // staple and punch both call setBinding.
        String[] printKeys = getKeys(printDict);
        for (String printSetting : printKeys) {
            // Each branch reads its value back out of printDict by the same key. Example: key
            // KMPF_KID_PRINT_SORT with value KMPF_VID_PRINT_SORT_ON goes to resolveSort, then to
            // parseSort, then to applySort with the ON entry.
            if (printSetting.equals("KMPF_KID_PRINT_PAGE_SELECT")) {
                resolvePageSelect(printDict, rootDict, builder);
            } else if (printSetting.equals("KMPF_KID_PRINT_PAGE_SELECT_START")) {
                parsePageSelectStart(printDict, builder);
            } else if (printSetting.equals("KMPF_KID_PRINT_PAGE_SELECT_END")) {
                parsePageSelectEnd(printDict, builder);
            } else if (printSetting.equals("KMPF_KID_PRINT_CIRCURATION")) {
                parseCirculation(printDict, builder);
            } else if (printSetting.equals("KMPF_KID_PRINT_SORT")) {
                resolveSort(printDict, rootDict, builder);
            } else if (printSetting.equals("KMPF_KID_PRINT_SHIFT")) {
                resolveShift(printDict, rootDict, builder);
            } else if (printSetting.equals("KMPF_KID_PRINT_PRINT_TYPE")) {
                resolvePrintType(printDict, rootDict, builder);
            } else if (printSetting.equals("KMPF_KID_PRINT_STAPLE")) {
                resolveStaple(printDict, rootDict, builder);
            } else if (printSetting.equals("KMPF_KID_PRINT_SADDLESTITCH")) {
                resolveSaddleStitch(printDict, rootDict, builder);
            } else if (printSetting.equals("KMPF_KID_PRINT_PUNCH")) {
                resolvePunch(printDict, rootDict, builder);
            } else if (printSetting.equals("KMPF_KID_PRINT_COLOR_CHOICE")) {
                resolveColorChoice(printDict, rootDict, builder);
            } else if (printSetting.equals("KMPF_KID_PRINT_PRINT_KIND")) {
                resolvePrintKind(printDict, rootDict, builder);
            } else if (printSetting.equals("KMPF_KID_PRINT_NUP")) {
                resolveNup(printDict, rootDict, builder);
            } else if (printSetting.equals("KMPF_KID_PRINT_NUP_ORDER")) {
                resolveNupOrder(printDict, rootDict, builder);
            } else if (printSetting.equals("KMPF_KID_PRINT_NUP_BORDER")) {
                resolveNupBorder(printDict, rootDict, builder);
            } else if (printSetting.equals("KMPF_KID_PRINT_FEED_TRAY")) {
                resolveFeedTray(printDict, rootDict, builder);
            } else if (printSetting.equals("KMPF_KID_PRINT_FILE_NAME")) {
                parseFileName(printDict, builder);
            } else if (printSetting.equals("KMPF_KID_PRINT_DRIVER_JOBID")) {
                parseDriverJobId(printDict, builder);
            } else if (printSetting.equals("KMPF_KID_PRINT_SUPE1_USERNAME")) {
                parseUserName(printDict, builder);
            } else if (printSetting.equals("KMPF_KID_PRINT_SUPE1_PRODUCTNAME")) {
                parseProductName(printDict, builder);
            } else if (printSetting.equals("KMPF_KID_PRINT_PAGE_DIRECTION")) {
                resolvePageDirection(printDict, rootDict, builder);
            } else {
                PJLLibrary.log("illegal KID : " + printSetting);
            }
        }
        // Reached only after every key has been handled without an exception.
        return builder.build();
    }

    /**
     * Maps the page-select choice name onto its entry in the root table. Both accepted names call
     * the same applyPageSelect and differ only in the entry looked up. Any other string throws
     * code 17, the same code resolvePageSelect uses for a value that is not a String.
     */
    private static void parsePageSelect(String keyName, HashMap<String, Object> rootDict, JobSettings.Builder builder) throws PJLLibraryException {
        HashMap<String, Object> pageSelectItem = getSubMap(rootDict, "KMPF_KID_PRINT_PAGE_SELECT");
        if (keyName.equals("KMPF_VID_PRINT_PAGE_SELECT_ALL")) {
            applyPageSelect(pageSelectItem, builder, "KMPF_VID_PRINT_PAGE_SELECT_ALL");
        } else if (keyName.equals("KMPF_VID_PRINT_PAGE_SELECT")) {
            applyPageSelect(pageSelectItem, builder, "KMPF_VID_PRINT_PAGE_SELECT");
        } else {
            throw new PJLLibraryException(17);
        }
    }

    /**
     * Type gate for the page-select value. A missing key gives null, which fails instanceof, so it
     * also logs and throws 17. Only a String moves on to the name check in parsePageSelect.
     */
    private static void resolvePageSelect(HashMap<String, Object> printDict, HashMap<String, Object> rootDict, JobSettings.Builder builder) throws PJLLibraryException {
        Object printItem = printDict.get("KMPF_KID_PRINT_PAGE_SELECT");
        if (!isString(printItem)) {
            PJLLibrary.log("ERRORID_KMPJL_KID_PRINT_PAGE_SELECT");
            throw new PJLLibraryException(17);
        }
        parsePageSelect((String) printItem, rootDict, builder);
    }

    /**
     * Reads the first page as an Integer. A Long, or a String such as "3", fails the check and
     * throws 18. No range check is made, so 0 or a negative number reaches the builder unchanged.
     */
    private static void parsePageSelectStart(HashMap<String, Object> printDict, JobSettings.Builder builder) throws PJLLibraryException {
        Object printItem = printDict.get("KMPF_KID_PRINT_PAGE_SELECT_START");
        if (!isInteger(printItem)) {
            PJLLibrary.log("ERRORID_KMPJL_KID_PRINT_PAGE_SELECT_START");
            throw new PJLLibraryException(18);
        }
        builder.setPageSelectStart(true, (Integer)printItem);
    }

    /**
     * If the chosen name has no entry in the table, or its entry lacks PJL_ISALL, nothing is set
     * and no error is raised; the choice is then silently without effect.
     */
    private static void applyPageSelect(HashMap<String, Object> pageSelectItem, JobSettings.Builder builder, String key) {
        if (pageSelectItem.containsKey(key)) {
            HashMap<String,Object> itemValue = (HashMap<String,Object>) pageSelectItem.get(key);
            if (itemValue.containsKey("PJL_ISALL")) {
                // Only the integer 1 gives true; 0, 2 or -1 all give false. A null stored under
                // PJL_ISALL fails on unboxing with NullPointerException, and a non-Integer fails
                // with ClassCastException.
                builder.setPageSelectAll(true, (1 == (Integer)itemValue.get("PJL_ISALL") ? true : false));
            }
        }
    }

    /**
     * instanceof is false for null, so an absent key fails this check just as a value of the wrong
     * type does.
     */
    private static boolean isString(Object printItem) {
        return (printItem instanceof String);
    }

    /**
     * Copies the key set into an array sized to the set, in the set's iterator order.
     */
    private static String[] getKeys(HashMap<String, Object> printDict) {
        Set<String> keys = printDict.keySet();
        Iterator<String> itr = keys.iterator();        
        String[] strArray = new String[keys.size()];
        for (int i = 0; i < strArray.length; i++) {
            strArray[i] = itr.next();
            // Stops after the last key. Since the array has one slot per key, this ends at the
            // same point as the loop bound: with 3 keys, slots 0, 1 and 2 are filled and hasNext
            // is false after the third. An empty map gives a zero-length array, and the body never
            // runs.
            if (!itr.hasNext()) {
                break;
            }
        }
        return strArray;
    }
    
    /**
     * Sort choice: the OFF and ON names each pick their own entry from the sort table. Any other
     * string throws 7, the same code resolveSort uses for a value that is not a String.
     */
    private static void parseSort(String keyName, HashMap<String, Object> rootDict, JobSettings.Builder builder) throws PJLLibraryException {
        HashMap<String, Object> sortItem = getSubMap(rootDict, "KMPF_KID_PRINT_SORT");
        if (keyName.equals("KMPF_VID_PRINT_SORT_OFF")) {
            applySort(sortItem, builder, "KMPF_VID_PRINT_SORT_OFF");
        } else if (keyName.equals("KMPF_VID_PRINT_SORT_ON")) {
            applySort(sortItem, builder, "KMPF_VID_PRINT_SORT_ON");
        } else {
            throw new PJLLibraryException(7);
        }
    }

    /**
     * Type gate for the sort value. A missing key or a non-String value logs and throws 7 before
     * the root table is touched.
     */
    private static void resolveSort(HashMap<String, Object> printDict, HashMap<String, Object> rootDict, JobSettings.Builder builder) throws PJLLibraryException {
        Object printItem = printDict.get("KMPF_KID_PRINT_SORT");
        if (!isString(printItem)) {
            PJLLibrary.log("ERRORID_KMPJL_KID_PRINT_SORT");
            throw new PJLLibraryException(7);
        }
        parseSort((String) printItem, rootDict, builder);
    }

    /**
     * Mirrors parsePageSelectStart with code 19. Start and end are read independently, so no check
     * relates them: a start of 5 and an end of 2 both pass.
     */
    private static void parsePageSelectEnd(HashMap<String, Object> printDict, JobSettings.Builder builder) throws PJLLibraryException {
        Object printItem = printDict.get("KMPF_KID_PRINT_PAGE_SELECT_END");
        if (!isInteger(printItem)) {
            PJLLibrary.log("ERRORID_KMPJL_KID_PRINT_PAGE_SELECT_END");
            throw new PJLLibraryException(19);
        }
        builder.setPageSelectEnd(true, (Integer)printItem);
    }

    /**
     * The chosen entry's PJL_SORT becomes a boolean, true only for 1. A missing entry or missing
     * field leaves sort unset without error.
     */
    private static void applySort(HashMap<String, Object> sortItem, JobSettings.Builder builder, String key) {
        if (sortItem.containsKey(key)) {
            HashMap<String,Object> itemValue = (HashMap<String,Object>) sortItem.get(key);
            if (itemValue.containsKey("PJL_SORT")) {
                // 1 gives true; 0 or any other integer gives false.
                builder.setSort(true, (1 == (Integer)itemValue.get("PJL_SORT") ? true : false));
            }
        }
    }

    /**
     * Exact Integer only; Short and Long values fail, as does null.
     */
    private static boolean isInteger(Object printItem) {
        return (printItem instanceof Integer);
    }

    /**
     * Shift choice: OFF or ON pick their entries from the shift table; any other string throws 9.
     */
    private static void parseShift(String keyName, HashMap<String, Object> rootDict, JobSettings.Builder builder) throws PJLLibraryException {
        HashMap<String, Object> shiftItem = getSubMap(rootDict, "KMPF_KID_PRINT_SHIFT");
        if (keyName.equals("KMPF_VID_PRINT_SHIFT_OFF")) {
            applyShift(shiftItem, builder, "KMPF_VID_PRINT_SHIFT_OFF");
        } else if (keyName.equals("KMPF_VID_PRINT_SHIFT_ON")) {
            applyShift(shiftItem, builder, "KMPF_VID_PRINT_SHIFT_ON");
        } else {
            throw new PJLLibraryException(9);
        }
    }

    /**
     * Type gate for the shift value; absent or non-String throws 9, the same code parseShift uses
     * for an unlisted name.
     */
    private static void resolveShift(HashMap<String, Object> printDict, HashMap<String, Object> rootDict, JobSettings.Builder builder) throws PJLLibraryException {
        Object printItem = printDict.get("KMPF_KID_PRINT_SHIFT");
        if (!isString(printItem)) {
            PJLLibrary.log("ERRORID_KMPJL_KID_PRINT_SHIFT");
            throw new PJLLibraryException(9);
        }
        parseShift((String) printItem, rootDict, builder);
    }

    /**
     * Integer value passed to setCirculation as is. A wrong type or an absent key logs and throws
     * 6; no range check is made.
     */
    private static void parseCirculation(HashMap<String, Object> printDict, JobSettings.Builder builder) throws PJLLibraryException {
        Object printItem = printDict.get("KMPF_KID_PRINT_CIRCURATION");
        if (!isInteger(printItem)) {
            PJLLibrary.log("ERRORID_KMPJL_KID_PRINT_CIRCURATION");
            throw new PJLLibraryException(6);
        }
        builder.setCirculation(true, (Integer)printItem);
    }

    /**
     * Same pattern as applySort: PJL_SHIFT equal to 1 gives true, any other integer false, and a
     * missing entry or field sets nothing.
     */
    private static void applyShift(HashMap<String, Object> shiftItem, JobSettings.Builder builder, String key) {
        if (shiftItem.containsKey(key)) {
            HashMap<String,Object> itemValue = (HashMap<String,Object>) shiftItem.get(key);
            if (itemValue.containsKey("PJL_SHIFT")) {
                builder.setShift(true, (1 == (Integer)itemValue.get("PJL_SHIFT") ? true : false));
            }
        }
    }

    /**
     * Only one name is accepted for print type; every other string throws 21.
     */
    private static void parsePrintType(String keyName, HashMap<String, Object> rootDict, JobSettings.Builder builder) throws PJLLibraryException {
        HashMap<String, Object> printTypeItem = getSubMap(rootDict, "KMPF_KID_PRINT_PRINT_TYPE");
        if (keyName.equals("KMPF_VID_PRINT_TYPE_PRINT")) {
            applyPrintType(printTypeItem, builder, "KMPF_VID_PRINT_TYPE_PRINT");
        } else {
            throw new PJLLibraryException(21);
        }
    }

    /**
     * Type gate for the print-type value, code 21 for both a missing key and a non-String value.
     */
    private static void resolvePrintType(HashMap<String, Object> printDict, HashMap<String, Object> rootDict, JobSettings.Builder builder) throws PJLLibraryException {
        Object printItem = printDict.get("KMPF_KID_PRINT_PRINT_TYPE");
        if (!isString(printItem)) {
            PJLLibrary.log("ERRORID_KMPJL_KID_PRINT_PRINT_TYPE");
            throw new PJLLibraryException(21);
        }
        parsePrintType((String) printItem, rootDict, builder);
    }

    /**
     * The file name is copied verbatim. Only its type is checked, not its content or length, and a
     * non-String throws 3.
     */
    private static void parseFileName(HashMap<String, Object> printDict, JobSettings.Builder builder) throws PJLLibraryException {
        Object printItem = printDict.get("KMPF_KID_PRINT_FILE_NAME");
        if (!isString(printItem)) {
            PJLLibrary.log("ERRORID_KMPJL_KID_PRINT_FILE_NAME");
            throw new PJLLibraryException(3);
        }
        builder.setFileName((String)printItem);
    }

    /**
     * Unlike the on/off settings, PJL_PRINTTYPE goes to the builder as the stored Integer without
     * conversion to a boolean.
     */
    private static void applyPrintType(HashMap<String, Object> printTypeItem, JobSettings.Builder builder, String key) {
        if (printTypeItem.containsKey(key)) {
            HashMap<String,Object> itemValue = (HashMap<String,Object>) printTypeItem.get(key);
            if (itemValue.containsKey("PJL_PRINTTYPE")) {
                builder.setPrintType(true, (Integer)itemValue.get("PJL_PRINTTYPE"));
            }
        }
    }

    /**
     * Five staple names are accepted, each picking its own entry; any other string throws 11.
     */
    private static void parseStaple(String keyName, HashMap<String, Object> rootDict, JobSettings.Builder builder) throws PJLLibraryException {
        HashMap<String, Object> stapleItem = getSubMap(rootDict, "KMPF_KID_PRINT_STAPLE");
        if (keyName.equals("KMPF_VID_PRINT_STAPLE_OFF")) {
            applyStaple(stapleItem, builder, "KMPF_VID_PRINT_STAPLE_OFF");
        } else if (keyName.equals("KMPF_VID_PRINT_STAPLE_LEFT_CORNER")) {
            applyStaple(stapleItem, builder, "KMPF_VID_PRINT_STAPLE_LEFT_CORNER");
        } else if (keyName.equals("KMPF_VID_PRINT_STAPLE_RIGHT_CORNER")) {
            applyStaple(stapleItem, builder, "KMPF_VID_PRINT_STAPLE_RIGHT_CORNER");
        } else if (keyName.equals("KMPF_VID_PRINT_STAPLE_TWO_POINT_LEFT")) {
            applyStaple(stapleItem, builder, "KMPF_VID_PRINT_STAPLE_TWO_POINT_LEFT");
        } else if (keyName.equals("KMPF_VID_PRINT_STAPLE_TWO_POINT_TOP")) {
            applyStaple(stapleItem, builder, "KMPF_VID_PRINT_STAPLE_TWO_POINT_TOP");
        } else {
            throw new PJLLibraryException(11);
        }
    }

    /**
     * Type gate for the staple value, code 11.
     */
    private static void resolveStaple(HashMap<String, Object> printDict, HashMap<String, Object> rootDict, JobSettings.Builder builder) throws PJLLibraryException {
        Object printItem = printDict.get("KMPF_KID_PRINT_STAPLE");
        if (!isString(printItem)) {
            PJLLibrary.log("ERRORID_KMPJL_KID_PRINT_STAPLE");
            throw new PJLLibraryException(11);
        }
        parseStaple((String) printItem, rootDict, builder);
    }

    /**
     * Checked as a String (code 5), then handed to setDriverJobId on the object returned by
     * builder.build(), rather than to a builder setter as the other text values are.
     */
    private static void parseDriverJobId(HashMap<String, Object> printDict, JobSettings.Builder builder) throws PJLLibraryException {
        Object printItem = printDict.get("KMPF_KID_PRINT_DRIVER_JOBID");
        if (!isString(printItem)) {
            PJLLibrary.log("ERRORID_KMPJL_KID_PRINT_DRIVER_JOBID");
            throw new PJLLibraryException(5);
        }
        String driverId = (String) printItem;   
        builder.build().setDriverJobId(driverId);
    }

    /**
     * Copies up to two fields from the chosen entry. Each is optional and checked on its own, so
     * an entry may set staple, binding, both or neither.
     */
    private static void applyStaple(HashMap<String, Object> stapleItem, JobSettings.Builder builder, String key) {
        if (stapleItem.containsKey(key)) {
            HashMap<String,Object> itemValue = (HashMap<String,Object>) stapleItem.get(key);
            if (itemValue.containsKey("PJL_STAPLE")) {
                builder.setStaple(true, (Integer)itemValue.get("PJL_STAPLE"));
            }
            // applyPunch also calls setBinding, so when both staple and punch are present,
            // whichever key the parseSettings loop reaches later makes the last setBinding call.
            if (itemValue.containsKey("PJL_BINDING")) {
                builder.setBinding(true, (Integer)itemValue.get("PJL_BINDING"));
            }
        }
    }

    /**
     * Saddle-stitch choice: OFF or ON pick their entries; any other string throws 22.
     */
    private static void parseSaddleStitch(String keyName, HashMap<String, Object> rootDict, JobSettings.Builder builder) throws PJLLibraryException {
        HashMap<String, Object> stitchItem = getSubMap(rootDict, "KMPF_KID_PRINT_SADDLESTITCH");
        if (keyName.equals("KMPF_VID_PRINT_SADDLESTITCH_OFF")) {
            applySaddleStitch(stitchItem, builder, "KMPF_VID_PRINT_SADDLESTITCH_OFF");
        } else if (keyName.equals("KMPF_VID_PRINT_SADDLESTITCH_ON")) {
            applySaddleStitch(stitchItem, builder, "KMPF_VID_PRINT_SADDLESTITCH_ON");
        } else {
            throw new PJLLibraryException(22);
        }
    }

    /**
     * Type gate for the saddle-stitch value, code 22 for a missing key or a non-String value.
     */
    private static void resolveSaddleStitch(HashMap<String, Object> printDict, HashMap<String, Object> rootDict, JobSettings.Builder builder) throws PJLLibraryException {
        Object printItem = printDict.get("KMPF_KID_PRINT_SADDLESTITCH");
        if (!isString(printItem)) {
            PJLLibrary.log("ERRORID_KMPJL_KID_PRINT_SADDLESTITCH");
            throw new PJLLibraryException(22);
        }
        parseSaddleStitch((String) printItem, rootDict, builder);
    }

    /**
     * The user name is copied verbatim after a String type check; otherwise it throws 4.
     */
    private static void parseUserName(HashMap<String, Object> printDict, JobSettings.Builder builder) throws PJLLibraryException {
        Object printItem = printDict.get("KMPF_KID_PRINT_SUPE1_USERNAME");
        if (!isString(printItem)) {
            PJLLibrary.log("ERRORID_KMPJL_KID_PRINT_SUPE1_USERNAME");
            throw new PJLLibraryException(4);
        }
        builder.setUserName((String)printItem);
    }

    /**
     * PJL_SADDLESTITCH becomes a boolean, true only for 1; a missing entry or field sets nothing.
     */
    private static void applySaddleStitch(HashMap<String, Object> stitchItem, JobSettings.Builder builder, String key) {
        if (stitchItem.containsKey(key)) {
            HashMap<String,Object> itemValue = (HashMap<String,Object>) stitchItem.get(key);
            if (itemValue.containsKey("PJL_SADDLESTITCH")) {
                builder.setSaddleStitch(true, (1 == (Integer)itemValue.get("PJL_SADDLESTITCH") ? true : false));
            }
        }
    }

    /**
     * Punch choice: AUTO or OFF pick their entries; any other string throws 10.
     */
    private static void parsePunch(String keyName, HashMap<String, Object> rootDict, JobSettings.Builder builder) throws PJLLibraryException {
        HashMap<String, Object> punchItem = getSubMap(rootDict, "KMPF_KID_PRINT_PUNCH");
        if (keyName.equals("KMPF_VID_PRINT_PUNCH_AUTO")) {
            applyPunch(punchItem, builder, "KMPF_VID_PRINT_PUNCH_AUTO");
        } else if (keyName.equals("KMPF_VID_PRINT_PUNCH_OFF")) {
            applyPunch(punchItem, builder, "KMPF_VID_PRINT_PUNCH_OFF");
        } else {
            throw new PJLLibraryException(10);
        }
    }

    /**
     * Type gate for the punch value, code 10.
     */
    private static void resolvePunch(HashMap<String, Object> printDict, HashMap<String, Object> rootDict, JobSettings.Builder builder) throws PJLLibraryException {
        Object printItem = printDict.get("KMPF_KID_PRINT_PUNCH");
        if (!isString(printItem)) {
            PJLLibrary.log("ERRORID_KMPJL_KID_PRINT_PUNCH");
            throw new PJLLibraryException(10);
        }
        parsePunch((String) printItem, rootDict, builder);
    }

    /**
     * The product name is copied verbatim after a String type check; otherwise it throws 20.
     */
    private static void parseProductName(HashMap<String, Object> printDict, JobSettings.Builder builder) throws PJLLibraryException {
        Object printItem = printDict.get("KMPF_KID_PRINT_SUPE1_PRODUCTNAME");
        if (!isString(printItem)) {
            PJLLibrary.log("ERRORID_KMPJL_KID_PRINT_SUPE1_PRODUCTNAME");
            throw new PJLLibraryException(20);
        }
        builder.setProductName((String)printItem);
    }

    /**
     * Like applyStaple, PJL_PUNCH and PJL_BINDING are each optional and copied as Integers when
     * present.
     */
    private static void applyPunch(HashMap<String, Object> punchItem, JobSettings.Builder builder, String key) {
        if (punchItem.containsKey(key)) {
            HashMap<String,Object> itemValue = (HashMap<String,Object>) punchItem.get(key);
            if (itemValue.containsKey("PJL_PUNCH")) {
                builder.setPunch(true, (Integer)itemValue.get("PJL_PUNCH"));
            }
            if (itemValue.containsKey("PJL_BINDING")) {
                builder.setBinding(true, (Integer)itemValue.get("PJL_BINDING"));
            }
        }
    }

    /**
     * Color choice: the COLOR and GRAYSCALE names pick their entries; any other string throws 12.
     */
    private static void parseColorChoice(String keyName, HashMap<String, Object> rootDict, JobSettings.Builder builder) throws PJLLibraryException {
        HashMap<String, Object> choiceItem = getSubMap(rootDict, "KMPF_KID_PRINT_COLOR_CHOICE");
        if (keyName.equals("KMPF_VID_PRINT_COLOR_CHOICE_COLOR")) {
            applyColorChoice(choiceItem, builder, "KMPF_VID_PRINT_COLOR_CHOICE_COLOR");
        } else if (keyName.equals("KMPF_VID_PRINT_COLOR_CHOICE_GRAYSCALE")) {
            applyColorChoice(choiceItem, builder, "KMPF_VID_PRINT_COLOR_CHOICE_GRAYSCALE");
        } else {
            throw new PJLLibraryException(12);
        }
    }

    /**
     * Type gate for the color-choice value, code 12.
     */
    private static void resolveColorChoice(HashMap<String, Object> printDict, HashMap<String, Object> rootDict, JobSettings.Builder builder) throws PJLLibraryException {
        Object printItem = printDict.get("KMPF_KID_PRINT_COLOR_CHOICE");
        if (!isString(printItem)) {
            PJLLibrary.log("ERRORID_KMPJL_KID_PRINT_COLOR_CHOICE");
            throw new PJLLibraryException(12);
        }
        parseColorChoice((String) printItem, rootDict, builder);
    }

    /**
     * PJL_COLORCHOICE is passed on as the stored Integer; the number comes from the table, not
     * from the chosen name.
     */
    private static void applyColorChoice(HashMap<String, Object> choiceItem, JobSettings.Builder builder, String key) {
        if (choiceItem.containsKey(key)) {
            HashMap<String,Object> itemValue = (HashMap<String,Object>) choiceItem.get(key);
            if (itemValue.containsKey("PJL_COLORCHOICE")) {
                builder.setColorChoice(true, (Integer)itemValue.get("PJL_COLORCHOICE"));
            }
        }
    }

    /**
     * Print kind: SIMPLEX or DUPLEX pick their entries; any other string throws 8.
     */
    private static void parsePrintKind(String keyName, HashMap<String, Object> rootDict, JobSettings.Builder builder) throws PJLLibraryException {
        HashMap<String, Object> kindItem = getSubMap(rootDict, "KMPF_KID_PRINT_PRINT_KIND");
        if (keyName.equals("KMPF_VID_PRINT_KIND_SIMPLEX")) {
            applyPrintKind(kindItem, builder, "KMPF_VID_PRINT_KIND_SIMPLEX");
        } else if (keyName.equals("KMPF_VID_PRINT_KIND_DUPLEX")) {
            applyPrintKind(kindItem, builder, "KMPF_VID_PRINT_KIND_DUPLEX");
        } else {
            throw new PJLLibraryException(8);
        }
    }

    /**
     * Type gate for the print-kind value, code 8.
     */
    private static void resolvePrintKind(HashMap<String, Object> printDict, HashMap<String, Object> rootDict, JobSettings.Builder builder) throws PJLLibraryException {
        Object printItem = printDict.get("KMPF_KID_PRINT_PRINT_KIND");
        if (!isString(printItem)) {
            PJLLibrary.log("ERRORID_KMPJL_KID_PRINT_PRINT_KIND");
            throw new PJLLibraryException(8);
        }
        parsePrintKind((String) printItem, rootDict, builder);
    }

    /**
     * PJL_PRINTKIND is copied as an Integer when the chosen entry has it; otherwise nothing is
     * set.
     */
    private static void applyPrintKind(HashMap<String, Object> kindItem, JobSettings.Builder builder, String key) {
        if (kindItem.containsKey(key)) {
            HashMap<String,Object> itemValue = (HashMap<String,Object>) kindItem.get(key);
            if (itemValue.containsKey("PJL_PRINTKIND")) {
                builder.setPrintKind(true, (Integer)itemValue.get("PJL_PRINTKIND"));
            }
        }
    }
    
    /**
     * Seven page-per-sheet names are accepted, each mapped to its own table entry; any other
     * string throws 14.
     */
    private static void parseNup(String keyName, HashMap<String, Object> rootDict, JobSettings.Builder builder) throws PJLLibraryException {
        HashMap<String, Object> nupItem = getSubMap(rootDict, "KMPF_KID_PRINT_NUP");
        if (keyName.equals("KMPF_VID_PRINT_NUP_OFF")) {
            applyNup(nupItem, builder, "KMPF_VID_PRINT_NUP_OFF");
        } else if (keyName.equals("KMPF_VID_PRINT_NUP_2_IN_1")) {
            applyNup(nupItem, builder, "KMPF_VID_PRINT_NUP_2_IN_1");
        } else if (keyName.equals("KMPF_VID_PRINT_NUP_4_IN_1")) {
            applyNup(nupItem, builder, "KMPF_VID_PRINT_NUP_4_IN_1");
        } else if (keyName.equals("KMPF_VID_PRINT_NUP_6_IN_1")) {
            applyNup(nupItem, builder, "KMPF_VID_PRINT_NUP_6_IN_1");
        } else if (keyName.equals("KMPF_VID_PRINT_NUP_8_IN_1")) {
            applyNup(nupItem, builder, "KMPF_VID_PRINT_NUP_8_IN_1");
        } else if (keyName.equals("KMPF_VID_PRINT_NUP_9_IN_1")) {
            applyNup(nupItem, builder, "KMPF_VID_PRINT_NUP_9_IN_1");
        } else if (keyName.equals("KMPF_VID_PRINT_NUP_16_IN_1")) {
            applyNup(nupItem, builder, "KMPF_VID_PRINT_NUP_16_IN_1");
        } else {
            throw new PJLLibraryException(14);
        }
    }

    /**
     * Type gate for the page-per-sheet value, code 14.
     */
    private static void resolveNup(HashMap<String, Object> printDict, HashMap<String, Object> rootDict, JobSettings.Builder builder) throws PJLLibraryException {
        Object printItem = printDict.get("KMPF_KID_PRINT_NUP");
        if (!isString(printItem)) {
            PJLLibrary.log("ERRORID_KMPJL_KID_PRINT_NUP");
            throw new PJLLibraryException(14);
        }
        parseNup((String) printItem, rootDict, builder);
    }
    
    /**
     * PJL_NUP is copied as stored in the table, not derived from the name, so the table alone
     * decides the number sent for the 2_IN_1 choice.
     */
    private static void applyNup(HashMap<String, Object> printNupItem, JobSettings.Builder builder, String key) {
        if (printNupItem.containsKey(key)) {
            HashMap<String,Object> itemValue = (HashMap<String,Object>) printNupItem.get(key);
            if (itemValue.containsKey("PJL_NUP")) {
                builder.setNup(true, (Integer)itemValue.get("PJL_NUP"));
            }
        }
    }

    /**
     * Four ordering names are accepted; any other string throws 15.
     */
    private static void parseNupOrder(String keyName, HashMap<String, Object> rootDict, JobSettings.Builder builder) throws PJLLibraryException {
        HashMap<String, Object> orderItem = getSubMap(rootDict, "KMPF_KID_PRINT_NUP_ORDER");
        if (keyName.equals("KMPF_VID_PRINT_NUP_ORDER_RIGHTDOWN")) {
            applyNupOrder(orderItem, builder, "KMPF_VID_PRINT_NUP_ORDER_RIGHTDOWN");
        } else if (keyName.equals("KMPF_VID_PRINT_NUP_ORDER_DOWNRIGHT")) {
            applyNupOrder(orderItem, builder, "KMPF_VID_PRINT_NUP_ORDER_DOWNRIGHT");
        } else if (keyName.equals("KMPF_VID_PRINT_NUP_ORDER_LEFTDOWN")) {
            applyNupOrder(orderItem, builder, "KMPF_VID_PRINT_NUP_ORDER_LEFTDOWN");
        } else if (keyName.equals("KMPF_VID_PRINT_NUP_ORDER_DOWNLEFT")){ 
            applyNupOrder(orderItem, builder, "KMPF_VID_PRINT_NUP_ORDER_DOWNLEFT");
        } else {
            throw new PJLLibraryException(15);
        }
    }

    /**
     * Type gate for the ordering value, code 15.
     */
    private static void resolveNupOrder(HashMap<String, Object> printDict, HashMap<String, Object> rootDict, JobSettings.Builder builder) throws PJLLibraryException {
        Object printItem = printDict.get("KMPF_KID_PRINT_NUP_ORDER");
        if (!isString(printItem)) {
            PJLLibrary.log("ERRORID_KMPJL_KID_PRINT_NUP_ORDER");
            throw new PJLLibraryException(15);
        }
        parseNupOrder((String) printItem, rootDict, builder);
    }
    
    /**
     * PJL_NUPORDER is copied as an Integer when the chosen entry has it.
     */
    private static void applyNupOrder(HashMap<String, Object> orderItem, JobSettings.Builder builder, String key) {
        if (orderItem.containsKey(key)) {
            HashMap<String,Object> itemValue = (HashMap<String,Object>) orderItem.get(key);
            if (itemValue.containsKey("PJL_NUPORDER")) {
                builder.setNupOrder(true, (Integer)itemValue.get("PJL_NUPORDER"));
            }
        }
    }

    /**
     * Border choice: OFF or ON pick their entries; any other string throws 16.
     */
    private static void parseNupBorder(String keyName, HashMap<String, Object> rootDict, JobSettings.Builder builder) throws PJLLibraryException {
        HashMap<String, Object> borderItem = getSubMap(rootDict, "KMPF_KID_PRINT_NUP_BORDER");
        if (keyName.equals("KMPF_VID_PRINT_NUP_BORDER_OFF")) {
            applyNupBorder(borderItem, builder, "KMPF_VID_PRINT_NUP_BORDER_OFF");
        } else if (keyName.equals("KMPF_VID_PRINT_NUP_BORDER_ON")) {
            applyNupBorder(borderItem, builder, "KMPF_VID_PRINT_NUP_BORDER_ON");
        } else {
            throw new PJLLibraryException(16);
        }
    }

    /**
     * Type gate for the border value, code 16.
     */
    private static void resolveNupBorder(HashMap<String, Object> printDict, HashMap<String, Object> rootDict, JobSettings.Builder builder) throws PJLLibraryException {
        Object printItem = printDict.get("KMPF_KID_PRINT_NUP_BORDER");
        if (!isString(printItem)) {
            PJLLibrary.log("ERRORID_KMPJL_KID_PRINT_NUP_BORDER");
            throw new PJLLibraryException(16);
        }
        parseNupBorder((String) printItem, rootDict, builder);
    }
    
    /**
     * PJL_NUPBORDER becomes a boolean, true only for 1; any other integer gives false.
     */
    private static void applyNupBorder(HashMap<String, Object> borderItem, JobSettings.Builder builder, String key) {
        if (borderItem.containsKey(key)) {
            HashMap<String,Object> itemValue = (HashMap<String,Object>) borderItem.get(key);
            if (itemValue.containsKey("PJL_NUPBORDER")) {
                builder.setNupBorder(true, (1 == (Integer)itemValue.get("PJL_NUPBORDER") ? true : false));
            }
        }
    }

    /**
     * Seven tray names are accepted (AUTO, 1 to 5, LCT); any other string throws 13.
     */
    private static void parseFeedTray(String keyName, HashMap<String, Object> rootDict, JobSettings.Builder builder) throws PJLLibraryException {
        HashMap<String, Object> feedItem = getSubMap(rootDict, "KMPF_KID_PRINT_FEED_TRAY");
        if (keyName.equals("KMPF_VID_PRINT_FEED_TRAY_AUTO")) {
            applyFeedTray(feedItem, builder, "KMPF_VID_PRINT_FEED_TRAY_AUTO");
        } else if (keyName.equals("KMPF_VID_PRINT_FEED_TRAY_1")) {
            applyFeedTray(feedItem, builder, "KMPF_VID_PRINT_FEED_TRAY_1");
        } else if (keyName.equals("KMPF_VID_PRINT_FEED_TRAY_2")) {
            applyFeedTray(feedItem, builder, "KMPF_VID_PRINT_FEED_TRAY_2");
        } else if (keyName.equals("KMPF_VID_PRINT_FEED_TRAY_3")) {
            applyFeedTray(feedItem, builder, "KMPF_VID_PRINT_FEED_TRAY_3");
        } else if (keyName.equals("KMPF_VID_PRINT_FEED_TRAY_4")) {
            applyFeedTray(feedItem, builder, "KMPF_VID_PRINT_FEED_TRAY_4");
        } else if (keyName.equals("KMPF_VID_PRINT_FEED_TRAY_5")) {
            applyFeedTray(feedItem, builder, "KMPF_VID_PRINT_FEED_TRAY_5");
        } else if (keyName.equals("KMPF_VID_PRINT_FEED_TRAY_LCT")) {
            applyFeedTray(feedItem, builder, "KMPF_VID_PRINT_FEED_TRAY_LCT");
        } else {
            throw new PJLLibraryException(13);
        }
    }

    /**
     * Type gate for the tray value, code 13.
     */
    private static void resolveFeedTray(HashMap<String, Object> printDict, HashMap<String, Object> rootDict, JobSettings.Builder builder) throws PJLLibraryException {
        Object printItem = printDict.get("KMPF_KID_PRINT_FEED_TRAY");
        if (!isString(printItem)) {
            PJLLibrary.log("ERRORID_KMPJL_KID_PRINT_FEED_TRAY");
            throw new PJLLibraryException(13);
        }
        parseFeedTray((String) printItem, rootDict, builder);
    }
    
    /**
     * PJL_FEEDTRAY is copied as an Integer taken from the table entry for the chosen tray name.
     */
    private static void applyFeedTray(HashMap<String, Object> feedItem, JobSettings.Builder builder, String key) {
        if (feedItem.containsKey(key)) {
            HashMap<String,Object> itemValue = (HashMap<String,Object>) feedItem.get(key);
            if (itemValue.containsKey("PJL_FEEDTRAY")) {
                builder.setFeedTray(true, (Integer)itemValue.get("PJL_FEEDTRAY"));
            }
        }
    }
    
    /**
     * Page direction: PORTRAIT or LANDSCAPE pick their entries; any other string throws 25.
     */
    private static void parsePageDirection(String keyName, HashMap<String, Object> rootDict, JobSettings.Builder builder) throws PJLLibraryException {
        HashMap<String, Object> direction = getSubMap(rootDict, "KMPF_KID_PRINT_PAGE_DIRECTION");
        if (keyName.equals("KMPF_VID_PRINT_PORTRAIT")) {
            applyPageDirection(direction, builder, "KMPF_VID_PRINT_PORTRAIT");
        } else if (keyName.equals("KMPF_VID_PRINT_LANDSCAPE")) {
            applyPageDirection(direction, builder, "KMPF_VID_PRINT_LANDSCAPE");
        } else {
            throw new PJLLibraryException(25);
        }
    }

    /**
     * Type gate for the page-direction value, code 25, shared with an unlisted name in
     * parsePageDirection.
     */
    private static void resolvePageDirection(HashMap<String, Object> printDict, HashMap<String, Object> rootDict, JobSettings.Builder builder) throws PJLLibraryException {
        Object printItem = printDict.get("KMPF_KID_PRINT_PAGE_DIRECTION");
        if (!isString(printItem)) {
            PJLLibrary.log("ERRORID_KMPJL_KID_PRINT_PAGE_DIRECTION");
            throw new PJLLibraryException(25);
        }
        parsePageDirection((String) printItem, rootDict, builder);
    }
    
    /**
     * PJL_ORIENTATION is passed to setOrientation as the stored Integer; a missing entry or field
     * leaves orientation unset without error.
     */
    private static void applyPageDirection(HashMap<String, Object> direction, JobSettings.Builder builder, String key) {
        if (direction.containsKey(key)) {
            HashMap<String,Object> itemValue = (HashMap<String,Object>) direction.get(key);
            if (itemValue.containsKey("PJL_ORIENTATION")) {
                builder.setOrientation(true, (Integer)itemValue.get("PJL_ORIENTATION"));
            }
        }
    }
}
