#!/bin/bash
# Makes the binary files the stand-in server serves (files/): two store effects as zips laid out
# like the bundled ones (<name>/<name> GIF, <name>/thumb.jpg, <name>/png_10/<name>_NNN.png) plus
# their store thumbnails, two short mp3 tones, and the start/end images of two covers.
# Needs ffmpeg and zip. Run it again only to rebuild files/.
set -euo pipefail
cd "$(dirname "$0")"
F=files
rm -rf "$F" /tmp/server-files-work
mkdir -p "$F/effects" "$F/music" "$F/covers" /tmp/server-files-work
q="-loglevel error -y"
effect() { # name r g b
  local n=$1 w=/tmp/server-files-work/$1
  mkdir -p "$w/$n/png_10"
  for i in 1 2 3 4; do
    local x=$((i * 45)) y=$((200 - i * 40))
    ffmpeg $q -f lavfi -i "color=c=black:s=240x240,format=rgba" \
      -vf "geq=r=$2:g=$3:b=$4:a='255*between(X,$x,$x+39)*between(Y,$y,$y+39)'" \
      -frames:v 1 "$w/$n/png_10/${n}_00$i.png"
  done
  ffmpeg $q -framerate 10 -i "$w/$n/png_10/${n}_%03d.png" \
    -vf "split[a][b];[a]palettegen=reserve_transparent=1[p];[b][p]paletteuse=dither=none" -f gif "$w/$n/$n"
  ffmpeg $q -f lavfi -i "color=c=0x202040:s=120x120" -i "$w/$n/png_10/${n}_002.png" \
    -filter_complex "[1]scale=120:120[o];[0][o]overlay" -frames:v 1 "$w/$n/thumb.jpg"
  cp "$w/$n/thumb.jpg" "$F/effects/${n}_thumb.jpg"
  (cd "$w" && zip -q -r -X "$OLDPWD/$F/effects/$n.zip" "$n")
}
effect hearts 255 40 80
effect stars 255 220 0
ffmpeg $q -f lavfi -i "sine=frequency=440:duration=2" -ac 1 -b:a 32k "$F/music/tone_a.mp3"
ffmpeg $q -f lavfi -i "sine=frequency=660:duration=3" -ac 1 -b:a 32k "$F/music/tone_b.mp3"
for id in 1 2; do
  [ $id = 1 ] && c=0x803040 || c=0x306080
  ffmpeg $q -f lavfi -i "color=c=$c:s=240x240" -vf "drawbox=x=20:y=90:w=200:h=60:color=white@1:t=fill" \
    -frames:v 1 "$F/covers/start_$id.jpg"
  ffmpeg $q -f lavfi -i "color=c=$c:s=240x240" -vf "drawbox=x=60:y=60:w=120:h=120:color=white@1:t=4" \
    -frames:v 1 "$F/covers/end_$id.jpg"
done
rm -rf /tmp/server-files-work
