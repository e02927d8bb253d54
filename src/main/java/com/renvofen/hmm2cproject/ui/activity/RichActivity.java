/*
 * Screen for composing a discussion post in a rich text editor. Toolbar buttons apply list, bold,
 * underline, italic and alignment commands, and a dialog chooses a heading level whose name is
 * shown in a label. A decoration listener reports the styles at the current position, and it
 * highlights the matching buttons and resets the label to paragraph when no heading is present.
 * labelIndex is the one value shared between the dialog callback and that listener.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.ui.dialog.ChooseTitleSizeDialog;
import com.renvofen.hmm2cproject.ui.view.richView.RichEditor;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;
import com.renvofen.hmm2cproject.utils.TitleBuilder;

import java.util.ArrayList;
import java.util.List;

public class RichActivity extends AppCompatActivity {

    RichEditor editor;
    TextView tv_edit_label;
    /**
     * Label texts indexed by labelIndex: 0 is the paragraph entry and 1–3 are heading levels 1–3.
     */
    String[] titles = {"段落", "一级标题", "二级标题","三级标题"};
    /**
     * Heading choice last made in the dialog; the decoration listener resets it to 0 when the
     * current text has no heading.
     */
    int labelIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich);
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        new TitleBuilder(this)
                .setTitleText("发起讨论")
                .setLeftIco(R.mipmap.ic_back)
                .setBack(1)
                .setLeftIcoListening(view -> {
                    // Backing out through the title bar returns RESULT_CANCELED.
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                });

        editor = findViewById(R.id.editor);
        editor.setPlaceholder("三人成众，学学相长，现在就去抛砖引玉吧！");
        editor.setEditorFontSize(16);
        editor.setPadding(18, 18, 18, 18);

        ImageView num = findViewById(R.id.num);
        ImageView point = findViewById(R.id.point);
        ImageView bold = findViewById(R.id.bold);
        ImageView underline = findViewById(R.id.underline);
        ImageView bias = findViewById(R.id.bias);
        ImageView left = findViewById(R.id.left);
        ImageView center = findViewById(R.id.center);
        ImageView right = findViewById(R.id.right);
        ImageView link = findViewById(R.id.link);
        RelativeLayout layout= findViewById(R.id.rl_edit_label);
        tv_edit_label = findViewById(R.id.tv_edit_label);

        // Each formatting button focuses the editor through againEdit first and then applies its
        // command.
        num.setOnClickListener(v -> {
            againEdit();
            editor.setNumbers();
        });


        point.setOnClickListener(v -> {
            againEdit();
            editor.setBullets();
        });

        bold.setOnClickListener(v -> {
            againEdit();
            editor.setBold();
        });

        underline.setOnClickListener(v -> {
            againEdit();
            editor.setUnderline();
        });

        bias.setOnClickListener(v -> {
            againEdit();
            editor.setItalic();
        });

        left.setOnClickListener(v -> {
            againEdit();
            editor.setAlignLeft();
        });

        center.setOnClickListener(v -> {
            againEdit();
            editor.setAlignCenter();
        });

        right.setOnClickListener(v -> {
            againEdit();
            editor.setAlignRight();
        });

        // The link button inserts the link directly, without focusing the editor first.
        link.setOnClickListener(v -> {
            editor.insertLink("https://github.com/wasabeef", "https://github.com/wasabeef");
        });

        layout.setOnClickListener(v->{
            // The dialog opens at the current labelIndex. Index 0 only updates the label, while
            // 1–3 apply the matching heading level; titles[index] requires an index from 0 to 3.
            new ChooseTitleSizeDialog(this,labelIndex){
                @Override
                public void onIndexChange(Integer index) {
                    labelIndex = index;
                    switch (index) {
                        case 0:
                            break;
                        case 1:
                            editor.setHeading(1);
                            break;
                        case 2:
                            editor.setHeading(2);
                            break;
                        case 3:
                            editor.setHeading(3);
                            break;
                    }
                    tv_edit_label.setText(titles[index]);
                  }
            }.show();
          });
        editor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {
                // Converts the reported types to their enum names so the checks below can test
                // them by string.
                List<String> list = new ArrayList<>();
                for (int i = 0; i < types.size(); i++) {
                    list.add(types.get(i).name());
                }

                if (list.contains("BOLD")) {
                    bold.setImageResource(R.mipmap.ic_rich_bold_select);
                } else {
                    bold.setImageResource(R.mipmap.ic_rich_bold_normal);
                }

                if (list.contains("UNDERLINE")) {
                    underline.setImageResource(R.mipmap.ic_rich_underline_select);
                } else {
                    underline.setImageResource(R.mipmap.ic_rich_underline_normal);
                }
                if (list.contains("ITALIC")) {
                    bias.setImageResource(R.mipmap.ic_rich_bias_select);
                } else {
                    bias.setImageResource(R.mipmap.ic_rich_bias_normal);
                }

                // The ordered and unordered list icons are handled as mutually exclusive:
                // highlighting one also resets the other.
                if (list.contains("ORDEREDLIST")) {
                    num.setImageResource(R.mipmap.ic_rich_num_select);
                    point.setImageResource(R.mipmap.ic_rich_point);
                } else {
                    num.setImageResource(R.mipmap.ic_rich_num);
                }
                if (list.contains("UNORDEREDLIST")) {
                    point.setImageResource(R.mipmap.ic_rich_point_select);
                    num.setImageResource(R.mipmap.ic_rich_num);
                } else {
                    point.setImageResource(R.mipmap.ic_rich_point);
                }

                // Each active alignment highlights its own icon and resets the other two, and each
                // inactive one resets only its own.
                if (list.contains("JUSTIFYLEFT")) {
                    left.setImageResource(R.mipmap.ic_rich_left_select);
                    center.setImageResource(R.mipmap.ic_rich_center);
                    right.setImageResource(R.mipmap.ic_rich_right);
                } else {
                    left.setImageResource(R.mipmap.ic_rich_left);
                }
                if (list.contains("JUSTIFYCENTER")) {
                    left.setImageResource(R.mipmap.ic_rich_left);
                    center.setImageResource(R.mipmap.ic_rich_center_select);
                    right.setImageResource(R.mipmap.ic_rich_right);
                } else {
                    center.setImageResource(R.mipmap.ic_rich_center);
                }
                if (list.contains("JUSTIFYRIGHT")) {
                    left.setImageResource(R.mipmap.ic_rich_left);
                    center.setImageResource(R.mipmap.ic_rich_center);
                    right.setImageResource(R.mipmap.ic_rich_right_select);
                } else {
                    right.setImageResource(R.mipmap.ic_rich_right);
                }

                // Any heading keeps the label that labelIndex selects, not necessarily the level
                // of the heading that is present. For example, after choosing index 2 and moving
                // into H2 text, the label stays on the level-2 title; moving into text with no
                // heading resets labelIndex to 0 and shows the paragraph label.
                if (list.contains("H1") || list.contains("H2") || list.contains("H3")) {
                    tv_edit_label.setText(titles[labelIndex]);
                }else{
                    labelIndex = 0;
                    tv_edit_label.setText(titles[labelIndex]);
                }


            }
        });

    }

    /**
     * Focuses the editor before a formatting command is applied.
     */
    private void againEdit() {
        editor.focusEditor();
    }
}
