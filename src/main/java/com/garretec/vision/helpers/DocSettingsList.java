/*
 * Builds the list of selectable document-engine entries (UniListItem) from a DocSessionSettings
 * and stores it in the inherited data field. parseDocBundle makes one flat entry per supported
 * mode found in the Autoselection dictionary, each targeting that mode with mask "*".
 * parseDocBundleOld walks every mode, internal engine and document type, and groups ids by their
 * first dot-separated part. It collapses ids into wildcard masks known to DocClasses, nests issuer
 * sections under a parent item, and sorts by priority then name. It switches the session's current
 * mode while scanning and sets it to "default" at the end.
 */
package com.garretec.vision.helpers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garretec.common.StringsVectorIterator;
import com.garretec.dic.doc.Autoselection;
import com.garretec.dic.doc.DocClasses;
import com.garretec.dic.doc.TextClasses;
import com.garretec.dic.id.Issuers;
import com.garretec.doc.DocSessionSettings;
import com.garretec.unified_engine.UniListItem;
import com.garretec.unified_engine.UniTarget;
import com.garretec.vision.App;
import com.garretec.vision.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DocSettingsList extends SettingsList {
    public static final String TAG = "myapp.DocSettingsList";
    /**
     * Tag for messages sent to App.logger, separate from TAG used for Log.
     */
    public static final String TAGlogger = "DocEngine";

    /**
     * One entry: mask is a document id or a wildcard such as "rus.*", name is the display label,
     * and mode is the session mode the entry selects.
     */
    private static class MaskNameMode {
        String mask, name, mode;
        MaskNameMode(String mask, String name, String mode) {
            this.mask = mask;
            this.name = name;
            this.mode = mode;
        }
    }

    /**
     * Entry recorded for the "universal" mode, which needs no display name.
     */
    private static class MaskMode {
        String mask, mode;
        MaskMode(String mask, String mode) {
            this.mask = mask;
            this.mode = mode;
        }
    }

    /**
     * Walks the supported modes with the native iterator, advancing until it equals the end
     * iterator. Modes with no dictionary entry are dropped, and the list keeps iteration order
     * without sorting. Example: modes "default" and "crop", with the dictionary holding only
     * "primary_accounting", yield one item named from that entry whose target mode is "default".
     */
    public void parseDocBundle(DocSessionSettings docSettings, Context context) {
        Map<String, Autoselection.Item> universalMap = Autoselection.INSTANCE.loadDictionary(context, App.isPublic);

        List<UniListItem> uniList = new ArrayList<>();

        StringsVectorIterator modeIt = docSettings.SupportedModesBegin();
        StringsVectorIterator modeEnd = docSettings.SupportedModesEnd();
        for (; !modeIt.Equals(modeEnd); modeIt.Advance()) {
            String modeId = modeIt.GetValue();
            // "default" is mapped only for the name lookup; the target below still carries the
            // real mode id.
            String lookupId = modeId.equals("default") ? "primary_accounting" : modeId;
            Autoselection.Item labelObj = universalMap.get(lookupId);
            if (labelObj != null) {
                uniList.add(new UniListItem(
                    labelObj.getName(),
                    Model.INSTANCE.getItemIcon("doc"),
                    null,
                    null,
                    new UniTarget(modeId, "*", EngineType.DOC_ENGINE),
                    0
                ));
            }
        }

        this.data = uniList;
    }


    /**
     * sections maps a section name to its entries; universal holds the entries found while
     * scanning the "universal" mode.
     */
    public void parseDocBundleOld(DocSessionSettings docSettings, Context context) {

        Map<String, List<MaskNameMode>> sections = new HashMap<>();
        Map<String, List<MaskMode>> universal = new HashMap<>();
        Map<String, Issuers.Issuer> issuers = Issuers.INSTANCE.loadDictionary(context, null);
        Map<String, DocClasses.DocClass> docClasses = DocClasses.INSTANCE.loadDictionary(context, App.isPublic);
        Map<String, TextClasses.TextClass> textClasses = TextClasses.INSTANCE.loadDictionary(context, App.isPublic);
        Map<String, Autoselection.Item> universalMap = Autoselection.INSTANCE.loadDictionary(context, App.isPublic);

        final Map<String, String> issuerOptions = new HashMap<String, String>() {{
            put("civ", "Cote dIvoire");
            put("cuw", "Curacao");
        }};

        List<List<String>> textDic = new ArrayList<>();

        for (int mod = 0; mod < docSettings.GetSupportedModesCount(); ++mod) {
            String supported = docSettings.GetSupportedMode(mod);
            // The engine and document-type queries below run under the mode set here; the mode is
            // set back to "default" after the loop.
            docSettings.SetCurrentMode(supported);
            // Special modes become a single "*" entry each: "crop" under "universal",
            // "autoselection" and "primary_accounting" under their own names. The universal_ modes
            // add nothing. Each of these requires a dictionary entry for the mode, or getName is
            // called on null.
            if (supported.equals("crop")) {
                List<MaskNameMode> elements = sections.get("universal") != null ? sections.get("universal") : new ArrayList<>();
                elements.add(new MaskNameMode("*", universalMap.get(supported).getName(), supported));
                sections.put("universal", elements);
            }
            else if (supported.equals("autoselection")) {
                List<MaskNameMode> elements = sections.get("autoselection") != null ? sections.get("autoselection") : new ArrayList<>();
                elements.add(new MaskNameMode("*", universalMap.get(supported).getName(), supported));
                sections.put("autoselection", elements);
            }
            else if (supported.equals("universal_autoselection")) {
            }
            else if (supported.equals("primary_accounting")) {
                List<MaskNameMode> elements = sections.get(supported) != null ? sections.get(supported) : new ArrayList<>();
                elements.add(new MaskNameMode("*", universalMap.get(supported).getName(), supported));
                sections.put(supported, elements);
            }
            else if (supported.equals("universal_primary_accounting")) {
            }
            else {
                // Every other mode scans all internal engines and their document types; the
                // documents label lets the nested mask loops skip straight to the next document.
                for (int engine = 0; engine < docSettings.GetInternalEnginesCount(); ++engine) {

                    documents:
                    for (int i = 0; i < docSettings.GetSupportedDocumentTypesCount(engine); ++i) {

                        String docId = docSettings.GetSupportedDocumentType(engine, i);

                        List<String> list = Arrays.asList(docId.split("\\."));

                        // Ids of the form text…photo are recorded with name and priority from
                        // TextClasses and never reach sections; "text.multi.photo" is excluded,
                        // and ids missing from the dictionary are logged.
                        if (docId.startsWith("text") && docId.endsWith("photo")) {
                            if (docId.equals("text.multi.photo")) continue; // skip "text.multi.photo" class

                            TextClasses.TextClass currentClass = textClasses.get(docId);
                            if (currentClass != null) {
                                List<String> data = Arrays.asList(docId, supported, currentClass.getName(), String.valueOf(currentClass.getPriority()));
                                textDic.add(data);
                            } else {
                                App.logger.addLogMessage(TAGlogger, "TextClasses dictionary doesn't contain " + docId);
                            }
                            continue;
                        }
                        String section = "";
                        // An id without a dot splits into one part and is skipped; otherwise the
                        // section is the first part, e.g. "rus.passport.national" goes under
                        // "rus".
                        if (list.size() < 2) {
                            System.out.printf("Skip document: %s", i);
                            continue;
                        } else {
                            section = list.get(0);
                        }
                        // Creating the list up front lets the later direct
                        // sections.get(section).add run without a null check.
                        if (supported.equals("universal")) {
                            if (!universal.keySet().contains(section)) {
                                universal.put(section, new ArrayList<>());
                            }
                        } else {
                            if (!sections.keySet().contains(section)) {
                                sections.put(section, new ArrayList<>());
                            }
                        }
                        // For an id unknown to DocClasses, shorter prefixes are tried with ".*".
                        // For "rus.passport.national", i1=1 gives "rus.passport.*" and i1=2 gives
                        // "rus.*". The first mask DocClasses knows wins, and a mask already listed
                        // for the same mode is not added again, so many ids collapse into one
                        // entry. If no mask matches, the raw id is used as both mask and name.
                        if (!docClasses.keySet().contains(docId)) {
                            // join last elements to find mask
                            for (int i1 = 1; i1 < list.size(); i1++) {
                                String mask = TextUtils.join(".", list.subList(0, list.size() - i1)) + ".*";
                                if (docClasses.containsKey(mask)) {

                                    if (supported.equals("universal")) {
                                        boolean next = false;
                                        for (MaskMode item : Objects.requireNonNull(universal.get(section))) {
                                            if (item.mask.equals(mask) && item.mode.equals(supported)) {
                                                next = true;
                                                break;
                                            }
                                        }
                                        if (next) continue documents;

                                        List<MaskMode> elements = universal.get(section) != null ? universal.get(section) : new ArrayList<>();
                                        elements.add(new MaskMode(mask, supported));
                                        universal.put(section, elements);

                                    } else {
                                        boolean next = false;
                                        for (MaskNameMode item : sections.get(section)) {
                                            if (item.mask.equals(mask) && item.mode.equals(supported)) {
                                                next = true;
                                                break;
                                            }
                                        }
                                        if (next) continue documents;

                                        List<MaskNameMode> elements = sections.get(section) != null ? sections.get(section) : new ArrayList<>();
                                        // The display name comes from the matched wildcard class.
                                        elements.add(new MaskNameMode(mask, docClasses.get(mask).getName(), supported));
                                        sections.put(section, elements);
                                    }
                                    continue documents;
                                }
                            }
                            if (supported.equals("universal")) {
                                List<MaskMode> elements = universal.get(section) != null ? universal.get(section) : new ArrayList<>();
                                elements.add(new MaskMode(docId, supported));
                                universal.put(section, elements);
                            } else {
                                List<MaskNameMode> elements = sections.get(section) != null ? sections.get(section) : new ArrayList<>();
                                elements.add(new MaskNameMode(docId, docId, supported));
                                sections.put(section, elements);
                            }
                            continue;
                        }

                        // An id known to DocClasses is added under its own dictionary name.
                        if (supported.equals("universal")) {
                            List<MaskMode> elements = universal.get(section) != null ? universal.get(section) : new ArrayList<>();
                            elements.add(new MaskMode(docId, supported));
                            universal.put(section, elements);
                        } else {
                            sections.get(section).add(new MaskNameMode(docId, docClasses.get(docId).getName(), supported));
                        }
                    }
                }
            }
        }

        // Leaves the session in "default" once scanning is done.
        docSettings.SetCurrentMode("default");

        ArrayList<UniListItem> uniList = new ArrayList<>();

        if (!sections.isEmpty()) {
            for (String sectionName : sections.keySet()) {
                List<UniListItem> children = new ArrayList<>();
                for (MaskNameMode item : sections.get(sectionName)) {
                    if (universal.keySet().contains(sectionName)) {
                        for (MaskMode itemMask : universal.get(sectionName)) {
                            if (itemMask.mask.equals(item.mask)) {
                                break;
                            }
                        }
                    }
                    if (sectionName.equals("autoselection") || sectionName.equals("primary_accounting")){
                        docSettings.HasSupportedMode("universal_" + sectionName);
                    }

                    // Entries of the special sections get the section icon; document entries get
                    // the plain doc icon.
                    String icon = (sectionName.equals("universal") || sectionName.equals("autoselection") || sectionName.equals("primary_accounting")) ? "doc_section" : "doc";
                    UniListItem uniItem = new UniListItem(item.name, Model.INSTANCE.getItemIcon(icon), null, null, new UniTarget(item.mode, item.mask, EngineType.DOC_ENGINE), 0);
                    children.add(uniItem);
                }

                // An issuer section becomes one parent item, priority 90, named "<documents label>
                // - <issuer name>", with the entries as children and no target. Entries of
                // "universal" (95), "autoselection" and "primary_accounting" (92) are flattened
                // into the top level. Any other section adds nothing.
                if (issuers.keySet().contains(sectionName))
                    uniList.add(new UniListItem(universalMap.get("documents").getName() + " - " + issuers.get(sectionName).getName(), Model.INSTANCE.getItemIcon("doc_section"), null, children, null, 90));
                else {
                    if (sectionName.equals("universal"))
                        for (UniListItem item : children)
                            uniList.add(item.copy(item.getName(), item.getIcon(), item.getDescr(), item.getChildren(), item.getTarget(), 95));
                    else if (sectionName.equals("autoselection"))
                        for (UniListItem item : children)
                            uniList.add(item.copy(item.getName(), item.getIcon(), item.getDescr(), item.getChildren(), item.getTarget(), 92));
                    else if (sectionName.equals("primary_accounting"))
                        for (UniListItem item : children)
                            uniList.add(item.copy(item.getName(), item.getIcon(), item.getDescr(), item.getChildren(), item.getTarget(), 92));
                }
            }
        }

        // Higher priorities come first, so flattened special entries precede issuer groups.
        Collections.sort(uniList, new SortComparator());

        this.data = uniList;

    }


    private static class SortComparator implements java.util.Comparator<UniListItem> {
        @Override
        public int compare(UniListItem left, UniListItem right) {
            Integer leftPriority = left.getPriority();
            Integer rightPriority = right.getPriority();
            // Equal priorities fall back to case-insensitive names; otherwise the order is
            // reversed so larger values lead. E.g. 95 "Crop" sorts before 92 "Autoselection", and
            // "Autoselection" before "primary" at 92.
            if (leftPriority.equals(rightPriority)) return left.getName().compareToIgnoreCase(right.getName());
            return rightPriority.compareTo(leftPriority);
        }
    }


    /**
     * Logs depth-first: items with a target log "mode : mask >>> name", others only their name,
     * and children are logged right after their parent.
     */
    private static void logListItems(List<UniListItem> target) {
        for (UniListItem i : target) {
            UniTarget t = i.getTarget();
            List<UniListItem> c = i.getChildren();
            if (t != null)
                Log.w(TAG, " - " + t.getMode() + " : " + t.getMask() + "   >>>   " + i.getName());
            else
                Log.w(TAG, i.getName());
            if (c != null)
                logListItems(c);
        }
    }
}
