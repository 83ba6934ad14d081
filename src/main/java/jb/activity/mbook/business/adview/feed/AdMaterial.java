/*
 * Plain holder for one ad creative filled in by AdSlot, tied to its owning slot.
 */
package jb.activity.mbook.business.adview.feed;

public class AdMaterial {
    public AdMaterial(AdSlot owner){
        this.owner=owner;
    }
    final AdSlot owner;
    public String materialType;//物料类型
    public String title;//标题
    public String media;//物料url
    public String clickUrl;//物料点击检测链接
}
