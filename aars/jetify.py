#!/usr/bin/env python3
"""jetify.py DIR: what jetifier does in an Android build, for the few libraries here that were built
against the support library (arouter-api, refresh-layout-kernel, rxlifecycle-components, okdownload):
their class files' support-library names are rewritten to the androidx names, in the constant pool."""
import os
import re
import struct
import sys

CLASSES = {
    "v4/app/ActivityCompat": "androidx/core/app/ActivityCompat",
    "v4/app/ActivityOptionsCompat": "androidx/core/app/ActivityOptionsCompat",
    "v4/app/Fragment": "androidx/fragment/app/Fragment",
    "v4/app/DialogFragment": "androidx/fragment/app/DialogFragment",
    "v4/app/FragmentActivity": "androidx/fragment/app/FragmentActivity",
    "v4/content/ContextCompat": "androidx/core/content/ContextCompat",
    "v4/view/NestedScrollingChild": "androidx/core/view/NestedScrollingChild",
    "v4/view/NestedScrollingChildHelper": "androidx/core/view/NestedScrollingChildHelper",
    "v4/view/NestedScrollingParent": "androidx/core/view/NestedScrollingParent",
    "v4/view/NestedScrollingParentHelper": "androidx/core/view/NestedScrollingParentHelper",
    "v4/view/ScrollingView": "androidx/core/view/ScrollingView",
    "v4/view/ViewCompat": "androidx/core/view/ViewCompat",
    "v4/view/ViewPager": "androidx/viewpager/widget/ViewPager",
    "v4/widget/NestedScrollView": "androidx/core/widget/NestedScrollView",
    "v7/app/AppCompatActivity": "androidx/appcompat/app/AppCompatActivity",
    "v7/app/AppCompatDialogFragment": "androidx/appcompat/app/AppCompatDialogFragment",
    "v7/widget/RecyclerView": "androidx/recyclerview/widget/RecyclerView",
    "design/widget/AppBarLayout": "com/google/android/material/appbar/AppBarLayout",
    "design/widget/CoordinatorLayout": "androidx/coordinatorlayout/widget/CoordinatorLayout",
}
NAME = re.compile(rb"android([/.])support\1([A-Za-z0-9_/.]+?)(?=[;$)\[<]|$)")


def rename(match):
    sep, rest = match.group(1), match.group(2).decode().replace(".", "/")
    if rest.startswith("annotation/"):
        new = "androidx/" + rest
    else:
        new = CLASSES.get(rest)
        if new is None:
            return match.group(0)
    return new.replace("/", sep.decode()).encode()


def jetify(data):
    count = struct.unpack(">H", data[8:10])[0]
    out, i, index = [data[:10]], 10, 1
    while index < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack(">H", data[i + 1:i + 3])[0]
            text = NAME.sub(rename, data[i + 3:i + 3 + length])
            out.append(bytes([1]) + struct.pack(">H", len(text)) + text)
            i += 3 + length
        else:
            size = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}[tag]
            out.append(data[i:i + 1 + size])
            i += 1 + size
            if tag in (5, 6):
                index += 1
        index += 1
    out.append(data[i:])
    return b"".join(out)


for root, _, files in os.walk(sys.argv[1]):
    for name in files:
        path = os.path.join(root, name)
        if name.endswith(".class"):
            with open(path, "rb") as f:
                data = f.read()
            if b"android/support" in data or b"android.support" in data:
                with open(path, "wb") as f:
                    f.write(jetify(data))
