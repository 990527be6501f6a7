#!/usr/bin/env python3
"""Rewrites an AAR's res folder, once on unzip, into what Debian's aapt (v1) reads."""
import os
import re
import shutil
import sys

res = sys.argv[1]

# folders for platform versions newer than aapt's framework
for d in os.listdir(res):
    if re.search(r'-v[34]\d(-|$)', d):
        shutil.rmtree(os.path.join(res, d))

macros = {}
files = []
for root, _, names in os.walk(res):
    for n in names:
        if n.endswith('.xml'):
            files.append(os.path.join(root, n))
for f in files:
    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
        macros[m.group(1)] = m.group(2).strip()

for f in files:
    s = open(f, encoding='utf-8').read()
    o = s
    s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
    s = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
    s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
    s = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', s)
    s = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', s)
    s = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', s)
    s = s.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    if 'android:lStar=' in s:
        s = s.replace('android:lStar=', 'app:android_lStar=')
        if 'xmlns:app=' not in s:
            s = s.replace('xmlns:android=', 'xmlns:app="http://schemas.android.com/apk/res-auto" xmlns:android=', 1)
    if os.sep + 'layout' in f:
        s = s.replace('"@id/', '"@+id/')
    if s != o:
        open(f, 'w', encoding='utf-8').write(s)
