/*
 * Unchangeable value for one chapter of a comic directory: its id, title and reading URL, plus a
 * back reference to the ComicDirModel that parsed it.
 */
package jb.activity.mbook.business.comic;

class ComicChapter {

    final ComicDirModel model;

    private String chapterId;
    private String title;
    private String url;


    public ComicChapter(ComicDirModel model, String chapterId, String title, String url) {
        this.model = model;
        this.chapterId = chapterId;
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // The model is left out because ComicDirModel.toString prints its chapters, so including
        // the model here would recurse.
        return "Chapter{" +
                "chapter='" + chapterId + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
