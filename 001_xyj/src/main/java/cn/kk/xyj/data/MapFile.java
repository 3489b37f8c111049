package cn.kk.xyj.data;

/** A city's map file, one per city (Database.getMapfileById). */
public class MapFile {
}
