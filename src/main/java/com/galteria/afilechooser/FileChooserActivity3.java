/*
 * Builds a folder-by-folder file browser. onCreate links the list view to the names list through
 * one ArrayAdapter, then showFolder fills files and names for a folder and refreshes the adapter.
 * Clicks on folders and the back key both go through showFolder, and showFolder is the only method
 * that changes current. suffixes is set once from the intent before the first folder is shown,
 * because accept reads it for every child listed.
 */
package com.galteria.afilechooser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galteria.education.teacher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Lists the folders and files of external storage. Tapping a folder opens it, the back key goes
 * up a folder (and leaves from the top one), tapping a file returns it as the result's data Uri
 * (file://path) with RESULT_OK.
 * The int extra "fileType" picks which files are listed: 1 audio (mp3, 3gp), 6 Word (doc, docx),
 * 7 PowerPoint (ppt, pptx), 10 documents (doc, docx, ppt, pptx); any other value lists every file.
 */
public class FileChooserActivity3 extends Activity {

    /**
     * Read with a default of -1, which falls to the default branch of suffixesOf, so a caller that
     * sets no extra sees every file.
     */
    public static final String EXTRA_FILE_TYPE = "fileType";

    private TextView tv_path;
    private TextView tv_empty;
    private ListView listView;
    private File root;
    /**
     * The folder on screen; onKeyDown compares it with root to decide whether back goes up a level
     * or leaves.
     */
    private File current;
    private String[] suffixes;
    /**
     * files and names stay index-aligned: entry i of names is the label of files entry i, so a
     * list click position indexes files directly.
     */
    private final List<File> files = new ArrayList<File>();
    private final List<String> names = new ArrayList<String>();
    /**
     * Backed by the names list itself, so showFolder only refills names and calls
     * notifyDataSetChanged instead of building a new adapter.
     */
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_chooser);
        tv_path = (TextView) findViewById(R.id.file_chooser_path);
        tv_empty = (TextView) findViewById(R.id.file_chooser_empty);
        listView = (ListView) findViewById(R.id.file_chooser_list);
        suffixes = suffixesOf(getIntent().getIntExtra(EXTRA_FILE_TYPE, -1));
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                if (file.isDirectory()) {
                    showFolder(file);
                } else {
                    Intent data = new Intent();
                    data.setData(Uri.fromFile(file));
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        // Both the first folder shown and the point where onKeyDown stops going up.
        root = Environment.getExternalStorageDirectory();
        showFolder(root);
    }

    /**
     * Unknown types give null, not an empty array; accept reads null as no filter, while an empty
     * array would hide every file.
     */
    private static String[] suffixesOf(int fileType) {
        switch (fileType) {
            case 1:
                return new String[]{"mp3", "3gp"};
            case 6:
                return new String[]{"doc", "docx"};
            case 7:
                return new String[]{"ppt", "pptx"};
            case 10:
                return new String[]{"doc", "docx", "ppt", "pptx"};
            default:
                return null;
        }
    }

    private boolean accept(File file) {
        // Hidden entries and dot-names are dropped before the folder check, so a folder whose name
        // starts with a dot never shows either.
        if (file.isHidden() || file.getName().startsWith(".")) {
            return false;
        }
        // Folders pass whatever their name, so the user can still open them while files are
        // filtered.
        if (file.isDirectory() || suffixes == null) {
            return true;
        }
        // Lowercasing with Locale.US lets "Song.MP3" match "mp3" whatever the device locale.
        String name = file.getName().toLowerCase(Locale.US);
        // Text after the last dot: "a.b.docx" gives "docx". A name with no dot gives lastIndexOf
        // -1, so substring(0) is the whole name, and a file named just "mp3" would match.
        String suffix = name.substring(name.lastIndexOf(".") + 1);
        return Arrays.asList(suffixes).contains(suffix);
    }

    /**
     * Folders first, then files, each sorted by name ignoring case.
     */
    private void showFolder(File folder) {
        // current changes before listing, so the back key works from this folder even when nothing
        // could be listed.
        current = folder;
        tv_path.setText(folder.getAbsolutePath());
        files.clear();
        names.clear();
        // listFiles returns null for a folder that can't be read; files then stays empty and the
        // empty text shows.
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (accept(child)) {
                    files.add(child);
                }
            }
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // When one is a folder and the other a file, the folder gets -1 and sorts first:
                // "zeta/" comes before "alpha.doc".
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        for (File file : files) {
            // The trailing slash only marks folders in the shown label; files keeps the File
            // itself.
            names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        // Must come after both lists are refilled, since the adapter reads names directly.
        adapter.notifyDataSetChanged();
        tv_empty.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes up only while below root and a parent exists; at root it falls to the default
        // handling, which finishes with no result set, so the caller gets RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK && current != null && !current.equals(root)
                && current.getParentFile() != null) {
            showFolder(current.getParentFile());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
