#!/usr/bin/env python3
"""Builds the UI text assets that GS60_ExternalText reads.

Input: tools/text/text_global_eng.txt and tools/text/text_builtin_mktg_update_eng.txt, one string
per line as `index<TAB>text` (lines that are blank or start with '#' are skipped; unlisted indices
are empty strings). Text is printable ASCII, the range the .fnt fonts cover.

Output in src/main/assets/ (all values big-endian, bits MSB first):
- huffman_data_eng.dat, the one decoder table for both text files: u16 N internal nodes, then N
  nodes of two u16, the child for bit 0 and the child for bit 1. A child v with v & 0x8000 is a
  leaf holding character code v & 0x7FFF; otherwise v is a node index. Decoding starts at node 0.
  Code 0 marks the end of a string.
- text_global_eng.dat, text_builtin_mktg_update_eng.dat: u16 count, u16 width C, u16 width L,
  then per string its length in characters (L bits) and its coded size in bits including the end
  mark (C bits), then the coded strings back to back, each followed by the end mark, then 4 zero
  bytes (the bit reader has no bounds check).

Run from the repository root: python3 tools/make_text.py
"""
import heapq
import os

FILES = ["text_global_", "text_builtin_mktg_update_"]
LANG = "eng"
SRC = "tools/text"
OUT = "src/main/assets"


def read_strings(path):
    entries = {}
    with open(path, encoding="ascii") as f:
        for line in f:
            line = line.rstrip("\n")
            if not line.strip() or line.startswith("#"):
                continue
            index, text = line.split("\t", 1)
            if any(not 32 <= ord(c) <= 126 for c in text):
                raise ValueError("%s: index %s has a character outside 32..126" % (path, index))
            entries[int(index)] = text
    return [entries.get(i, "") for i in range(max(entries, default=-1) + 1)]


def build_codes(files):
    """Returns (nodes, codes): the decoder nodes and a bit string per character code."""
    freq = {0: 0}
    for strings in files:
        for s in strings:
            freq[0] += 1
            for c in s:
                freq[ord(c)] = freq.get(ord(c), 0) + 1
    if len(freq) == 1:
        freq[ord(" ")] = 0  # a tree needs two leaves
    heap = [(n, i, code) for i, (code, n) in enumerate(sorted(freq.items()))]
    heapq.heapify(heap)
    order = len(heap)
    while len(heap) > 1:
        n0, _, a = heapq.heappop(heap)
        n1, _, b = heapq.heappop(heap)
        heapq.heappush(heap, (n0 + n1, order, (a, b)))
        order += 1
    # number the internal nodes breadth first, so the root is node 0
    nodes, codes, queue = [], {}, [(heap[0][2], "")]
    while queue:
        tree, prefix = queue.pop(0)
        children = []
        for bit, child in enumerate(tree):
            if isinstance(child, int):
                children.append(0x8000 | child)
                codes[child] = prefix + str(bit)
            else:
                children.append(len(nodes) + len(queue) + 1)
                queue.append((child, prefix + str(bit)))
        nodes.append(children)
    return nodes, codes


def width(n):
    return max(1, n.bit_length())


def u16(n):
    return n.to_bytes(2, "big")


def encode_file(strings, codes):
    coded = ["".join(codes[ord(c)] for c in s) + codes[0] for s in strings]
    wc = width(max((len(b) for b in coded), default=0))
    wl = width(max((len(s) for s in strings), default=0))
    bits = "".join(format(len(s), "0%db" % wl) + format(len(b), "0%db" % wc) for s, b in zip(strings, coded))
    bits += "".join(coded)
    bits += "0" * (-len(bits) % 8)
    data = int(bits, 2).to_bytes(len(bits) // 8, "big") if bits else b""
    return u16(len(strings)) + u16(wc) + u16(wl) + data + bytes(4)


def main():
    files = [read_strings(os.path.join(SRC, name + LANG + ".txt")) for name in FILES]
    nodes, codes = build_codes(files)
    with open(os.path.join(OUT, "huffman_data_" + LANG + ".dat"), "wb") as f:
        f.write(u16(len(nodes)) + b"".join(u16(a) + u16(b) for a, b in nodes))
    for name, strings in zip(FILES, files):
        with open(os.path.join(OUT, name + LANG + ".dat"), "wb") as f:
            f.write(encode_file(strings, codes))


if __name__ == "__main__":
    main()
