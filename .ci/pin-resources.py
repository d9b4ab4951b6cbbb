#!/usr/bin/env python3
"""Writes src/main/res/values/ids.xml and public.xml: every resource res/ holds, pinned to the id R.java gives it.
Run after adding or removing a resource: python3 .ci/pin-resources.py"""
import os, re, sys
root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
R = open(root + '/src/main/java/com/jalrevo/R.java', encoding='utf-8').read()
ids = {}
for m in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', R, re.S):
    for n, v in re.findall(r'public static final int (\w+) = (\d+);', m.group(2)):
        ids[(m.group(1), n)] = int(v)
res = root + '/src/main/res'
have, layout_ids = set(), set()
for d in sorted(os.listdir(res)):
    typ = d.split('-')[0]
    for f in sorted(os.listdir(os.path.join(res, d))):
        p = os.path.join(res, d, f)
        if typ == 'values':
            if f in ('public.xml', 'ids.xml'):
                continue
            t = open(p, encoding='utf-8').read()
            for kind, name in re.findall(r'<(color|string|style|dimen|attr|string-array|integer|bool)\s+name="([^"]+)"', t):
                kind = {'string-array': 'array'}.get(kind, kind)
                if kind == 'attr' and ':' in name:
                    continue
                have.add((kind, name))
            for name in re.findall(r'<item\s+type="id"\s+name="([^"]+)"', t):
                have.add(('id', name))
        else:
            have.add((typ, f.split('.')[0]))
            if f.endswith('.xml'):
                layout_ids.update(re.findall(r'@\+id/(\w+)', open(p, encoding='utf-8').read()))
key = lambda k: (k[0], k[1].replace('.', '_'))
missing = sorted(k for k in have | {('id', i) for i in layout_ids} if key(k) not in ids)
if missing:
    print('not in R.java:', missing); sys.exit(1)
with open(res + '/values/ids.xml', 'w') as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for i in sorted(layout_ids):
        o.write('    <item type="id" name="%s"/>\n' % i)
    o.write('</resources>\n')
have |= {('id', i) for i in layout_ids}
with open(res + '/values/public.xml', 'w') as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for k in sorted(have, key=lambda k: ids[key(k)]):
        o.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (k[0], k[1], ids[key(k)]))
    o.write('</resources>\n')
print(len(have), 'resources pinned')
